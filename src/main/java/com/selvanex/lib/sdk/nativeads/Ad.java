package com.selvanex.lib.sdk.nativeads;

/**
 * A native ad, as far as Util opens its click.
 */
public class Ad {

	/**
	 * Neither field has a setter in this class.
	 */
	private String clickUrl;
	private String redirect;

	public String getClickUrl() {
		return clickUrl;
	}

	public String getRedirect() {
		return redirect;
	}
}
