/*
 * Holds the parameters of one ad request and turns them into a request URI, appending content,
 * user agent, advertising id, bundle id, SDK version and Android id as query parameters in that
 * order. Callers fill the fields through the setters, including setRequestUrl for the base URL,
 * and then call toUri or toString.
 */
package com.selvanex.lib.sdk;

import android.net.Uri;

public class AdRequest {
	private String userAgent;
	private String gaid;
	private String request_url;
	private String bundle_id;
	private String sdk_version;
	private String android_id;
	private String content;


	@Override
	public String toString() {
		// The text form is the full request URI, so it depends on the base URL given to
		// setRequestUrl.
		return this.toUri().toString();
	}

	public Uri toUri() {
		// Parameters are appended after any query the base URL already carries.
		Uri.Builder builder = Uri.parse(this.request_url).buildUpon();
		builder.appendQueryParameter("content", this.content);
		builder.appendQueryParameter("user_agent", this.getUserAgent());
		builder.appendQueryParameter("gaid", this.gaid);
		builder.appendQueryParameter("bundle_id", this.bundle_id);
		builder.appendQueryParameter("sdk_version", this.sdk_version);
		builder.appendQueryParameter("android_id", this.android_id);
		return builder.build();
	}

	public String getUserAgent() {
		// A missing user agent is reported as "", so this getter never returns null.
		if (this.userAgent == null) {
			return "";
		}
		return this.userAgent;
	}

	public void setUserAgent(String ua) {
		this.userAgent = ua;
	}

	public String getGaid() {
		return gaid;
	}

	public void setGaid(String gaid) {
		this.gaid = gaid;
	}

	public void setRequestUrl(String reqUrl) {
		this.request_url = reqUrl;
	}

	public String getBundle_id() {
		return bundle_id;
	}

	public void setBundle_id(String bundle_id) {
		this.bundle_id = bundle_id;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

	public String getAndroid_id() {
		return android_id;
	}

	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
