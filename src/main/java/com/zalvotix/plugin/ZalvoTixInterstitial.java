/*
 * Bridges an AdMob custom interstitial event to a ZalvoTix Interstitial. requestInterstitialAd
 * maps the optional JSON server parameter to a fullscreen banner or fullscreen video type. On
 * unknown types or bad JSON it fails through the AdMob listener. Otherwise it initializes
 * AdManager if needed, then creates and loads the ad with a listener that turns its callbacks into
 * AdMob events. showInterstitial later displays the loaded ad using the context saved by the
 * request, so the request must come first. Pause, resume and destroy do nothing here.
 */
package com.zalvotix.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zalvotix.ads.AdManager;
import com.zalvotix.ads.AdType;
import com.zalvotix.ads.Error;
import com.zalvotix.ads.Interstitial;
import com.zalvotix.ads.InterstitialListener;
import com.zalvotix.ads.Request;

import java.net.URL;

import org.json.JSONObject;

/**
 * Adapts the AdMob custom interstitial event to an ZalvoTix Interstitial. It reads the same "adType"
 * and "adPlace" JSON keys as the banner adapter.
 */
public class ZalvoTixInterstitial implements CustomEventInterstitial {

	/**
	 * Set on each request that passes parameter checks; showInterstitial reads it to display the
	 * ad.
	 */
	private Interstitial zalvoTixInterstitialAd;
	private CustomEventInterstitialListener interstitialListener;
	/**
	 * Saved for showInterstitial, which casts it to Activity, so showing needs the request to have
	 * come with an Activity context.
	 */
	private Context context;

	public static final String AD_TYPE = "adType";
	public static final String AD_PLACE = "adPlace";

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
			MediationAdRequest mediationAdRequest, Bundle customEventExtra) {

		String adType = null;
		String adPlace = null;
		
		this.context = context;

		// Used when there is no adType key; for example, {"adPlace":"menu"} gives a fullscreen
		// banner for place "menu".
		AdType zalvoTixAdType = AdType.BANNER_FULLSCREEN;

		interstitialListener = listener;

		try {

			if (serverParameter != null) {
				// Malformed JSON makes this constructor throw, and the catch below reports it as
				// an internal error.
				JSONObject serverParams = new JSONObject(serverParameter);

				if (serverParams.has(AD_TYPE)) {
					adType = serverParams.getString(AD_TYPE);
				}

				if (serverParams.has(AD_PLACE)) {
					adPlace = serverParams.getString(AD_PLACE);
				}
			}

			if (adType != null) {
				// Case is ignored, and only these two values are accepted; a banner value such as
				// "cube" falls to the failure branch.
				if (adType.equalsIgnoreCase("fullscreen")) {
					zalvoTixAdType = AdType.BANNER_FULLSCREEN;
				} else if (adType.equalsIgnoreCase("fullscreen_video")) {
					zalvoTixAdType = AdType.VIDEO_FULLSCREEN;
				} else {
					// No such ad type
					interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
					// Returning here skips creating the ad, so the stored interstitial and context
					// from earlier requests stay in place.
					return;
				}
			}

		} catch (Exception e) {
			interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}

		// Skipped when AdManager already reports itself initialized.
		if (!AdManager.getInstance().isInitialized()) {
			AdManager.getInstance().initialize(context);
		}
		
		// The type is fixed at construction, while the place and listener are set afterwards, all
		// before loadRequest starts the load.
		zalvoTixInterstitialAd = new Interstitial(zalvoTixAdType);

		zalvoTixInterstitialAd.setAdPlace(adPlace);
		
		zalvoTixInterstitialAd.setInterstitialListener(new InterstitialListener() {

			// Returning to the app, skipping and finishing all end up as onAdClosed for AdMob.
			@Override
			public void onInterstitialWillReturnToApplication(Interstitial zalvoTixInterstitial) {
				if (interstitialListener != null) {
					interstitialListener.onAdClosed();
				}
			}

			@Override
			public void onInterstitialWillLeaveApplicationWithUrl(Interstitial zalvoTixInterstitial, URL url) {
				if (interstitialListener != null) {
					interstitialListener.onAdLeftApplication();
				}
			}

			@Override
			public void onInterstitialSkipAd(Interstitial zalvoTixInterstitial) {
				if (interstitialListener != null) {
					interstitialListener.onAdClosed();
				}
			}

			@Override
			public void onInterstitialShowAd(Interstitial zalvoTixInterstitial) {
				if (interstitialListener != null) {
					interstitialListener.onAdOpened();
				}
			}

			// onAdLoaded carries no view; AdMob is expected to call showInterstitial later to put
			// the ad on screen.
			@Override
			public void onInterstitialReceiveAd(Interstitial zalvoTixInterstitial) {
				if (interstitialListener != null) {
					interstitialListener.onAdLoaded();
				}
			}

			// Only NO_FILL is kept; any other Error becomes ERROR_CODE_INTERNAL_ERROR.
			@Override
			public void onInterstitialFailWithError(Interstitial zalvoTixInterstitial, Error error) {
				if (interstitialListener != null) {
					if (error.equals(Error.NO_FILL)) {
						interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
					} else {
						interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
					}
				}
			}

			@Override
			public void onInterstitialDidFinishAd(Interstitial zalvoTixInterstitial) {
				interstitialListener.onAdClosed();
			}

		});

		// This only loads the ad; showing waits until showInterstitial is called.
		zalvoTixInterstitialAd.loadRequest(new Request());
	}

	@Override
	public void showInterstitial() {

		 // If the ad is not ready yet, the call does nothing and AdMob gets no event.
		 if (zalvoTixInterstitialAd.isReady()) {
         	zalvoTixInterstitialAd.showFromActivity((Activity) context);
		 }
	}
}
