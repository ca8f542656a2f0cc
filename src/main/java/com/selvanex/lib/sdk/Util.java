/*
 * Gathers device and app details for ad requests, such as the local IP, user agent, Android id,
 * package name and advertising id, keeps strings in the app's shared preferences, decodes images
 * from URLs and opens ad click targets. prepareAndroidAdId fetches the advertising id on a
 * background task and caches it in a static field, which getAndroidAdId reads; until that fetch
 * succeeds the getter returns "". A click runs LoadAdTask, whose background step works out the
 * final URL, following redirects by hand when asked, and whose onPostExecute opens that URL in a
 * browser activity through the constructor's context.
 */
package com.selvanex.lib.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.selvanex.lib.sdk.nativeads.Ad;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Util {


	private final Context context;

	/**
	 * Shared by every instance; it stays null until the background fetch in prepareAndroidAdId
	 * succeeds.
	 */
	private static String androidAdId;

	public Util(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the first non-loopback address of any interface in enumeration order, which may be
	 * IPv4 or IPv6; gives null when there is none or when listing the interfaces fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			HADLog.e(ex.toString());
		}
		return null;
	}

	public static String getDefaultUserAgentString(Context context) {
		// A throwaway WebView is built only to read the user agent string from its settings.
		return new WebView(context).getSettings().getUserAgentString();
	}

	@SuppressLint("DefaultLocale")
	public static String buildUserAgent() {

		// Build the user agent from its component parts:
		// [0]: Android system version
		// [1]: user locale (language, plus country if present)
		// [2]: device model
		// [3]: device build id
		// These substituted into:
		// Mozilla/5.0 (Linux; U; Android <version>; <locale>; <model>
		// Build/<build_id>)
		// AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile
		// Safari/533.1

		String androidVersion = Build.VERSION.RELEASE;

		String deviceModel = Build.MODEL;

		String androidBuild = Build.ID;

		Locale locale = Locale.getDefault();

		// This default survives only when getLanguage returns null.
		String localeString = "en";

		// language
		String language = locale.getLanguage();
		String country;

		if (language != null) {
			// For example, language "en" with country "US" gives "en-us".
			localeString = language.toLowerCase();
			country = locale.getCountry();
			// An empty country appends nothing, for example "en" rather than "en-".
			if (country != null && !country.isEmpty()) {
				localeString = localeString + "-" + country.toLowerCase();
			}
		}

		// The %n$s markers pick arguments by position, so version, locale, model and build id land
		// in that order.
		return String.format("Mozilla/5.0 (Linux; U; Android %1$s; %2$s; %3$s Build/%4$s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
				androidVersion, localeString, deviceModel, androidBuild);
	}

	public static void prepareAndroidAdId(final Context context) {
		// A result of 0 means Play services are available; the fetch is skipped when the id is
		// already cached or the services are missing.
		if (androidAdId == null
				&& GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0) {
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						// This is a blocking call, hence the background task; the id is then also
						// saved under "androidAdId" in the preferences.
						androidAdId = AdvertisingIdClient.getAdvertisingIdInfo(
								context).getId();
						write(context, "androidAdId", androidAdId);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (GooglePlayServicesRepairableException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			};
			task.execute();
		}
	}

	public static String getAndroidAdId() {
		if (androidAdId == null) {
			return "";
		}
		return androidAdId;
	}


	public static Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		// The stream is closed by try-with-resources; any Throwable, including decode errors, is
		// logged and yields null.
		try (InputStream in = new URL(url).openStream()) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Throwable t) {
			HADLog.e("Decoding bitmap failed!");
		}
		return bitmap;
	}


	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getBundleID(Context context) {
		return context.getPackageName();
	}

	public static String read(Context context, String key) {

		SharedPreferences sPref;

		// The preferences file is named after the package, and a missing key reads as "".
		sPref = context.getSharedPreferences(getBundleID(context), Context.MODE_PRIVATE);
		return sPref.getString(key, "");
	}

	public static void write(Context context, String key, String data) {

		SharedPreferences sPref;
		SharedPreferences.Editor ed;

		sPref = context.getSharedPreferences(getBundleID(context), Context.MODE_PRIVATE);
		ed = sPref.edit();
		ed.putString(key, data);
		// commit writes synchronously before returning.
		ed.commit();

	}

	public void loadAdClickUrl(Ad ad) {
		// A null or empty click URL opens nothing; otherwise the click URL and redirect mode are
		// passed as params[0] and params[1].
		if (ad.getClickUrl()!=null && !ad.getClickUrl().equals("")){
			String[] url = new String[2];
			url[0] = ad.getClickUrl();
			url[1] = ad.getRedirect();
			new LoadAdTask().execute(url);
		}
	}

	public void loadAdClickUrl(com.selvanex.lib.sdk.interstitialads.Ad ad) {
		// Same flow as the native-ad overload, for an interstitial ad.
		if (ad.getClickUrl()!=null && !ad.getClickUrl().equals("")){
			String[] url = new String[2];
			url[0] = ad.getClickUrl();
			url[1] = ad.getRedirect();
			new LoadAdTask().execute(url);
		}
	}

	private class LoadAdTask extends AsyncTask<String, Void, String> {

		/**
		 * Set when the task is constructed, on the creating thread, so it is ready before
		 * doInBackground runs.
		 */
		String userAgent = Util.getDefaultUserAgentString(context);

		@Override
		protected String doInBackground(String... params) {
			URL url;
			String location = params[0];
            String redirect = params[1];
            try {
                url = new URL(location);
            } catch (MalformedURLException e) {
                // A malformed click URL is passed on unchanged, or as "" if it is null.
                return location == null ? "" : location;
            }
            // Get redirect URL if redirect is set to "direct"

            if (redirect == null) {
                // With no redirect mode the URL is opened as given.
                return url.toString();
            }
            Log.wtf("Click logger", "getRedirect:" + redirect);
            if(redirect.equals("direct")){
                // Get redirect URL
                HADLog.d("Checking URL redirect:" + params[0]);
                HttpURLConnection connection = null;
                location = url.toString();
                // Every visited location is recorded so a loop can be detected; for example A,
                // then B, then A again fails the add and yields "", so nothing is opened.
                Set<String> redirectLocations = new HashSet<>();
                redirectLocations.add(location);
                try {
                    while (true) {
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestProperty("User-Agent", userAgent);
                        // Redirects are followed by hand so each Location header is checked for
                        // cycles and HTTP to HTTPS hops are followed, which HttpURLConnection does
                        // not do on its own.
                        connection.setInstanceFollowRedirects(false);
                        final int statusCode = connection.getResponseCode();
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            // A 200 response ends the walk with location set to the current URL.
                            break;
                        }
                        // A non-200 status without a location header makes location null; the add
                        // then succeeds and new URL(url, null) throws, ending in "".
                        location = connection.getHeaderField("location");
                        connection.disconnect();
                        if (!redirectLocations.add(location)) {
                            HADLog.d("URL redirect cycle detected");
                            location = "";
                            break;
                        }
                        // A relative location is resolved against the URL that sent it.
                        url = new URL(url, location);
                        location = url.toString();
                        // Only 301, 302, 303 and 307 keep walking; any other status that carries a
                        // location stops at that resolved URL.
                        if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                                || statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == 307
                                || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                            continue;
                        }
                        break;
                    }
                } catch (IOException e) {
                    // On an I/O failure the last resolved URL is kept, unless it was null.
                    if (location == null) {
                        location = "";
                    }
                } finally {
                    // Closes the connection still open after a 200 break or an exception.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }else{
                location = url.toString();
            }
			return location;
		}

		@Override
		protected void onPostExecute(String url) {
			// An empty result opens nothing.
			if (url != null && !url.equals("")) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				// NEW_TASK is needed to start an activity from a context that is not an Activity.
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(browserIntent);
			}
		}
	}

}
