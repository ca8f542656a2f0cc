/*
 * Bridges an AdMob custom banner event to a ZalvoTix AdView. requestBannerAd reads an ad type and
 * place from the optional JSON server parameter. If the JSON is bad or the type is unknown, it
 * reports an internal error to the AdMob listener and stops. Otherwise it initializes AdManager if
 * needed, builds the view and starts its load. The view's callbacks become AdMob listener events,
 * and the lifecycle methods pass pause, resume and destroy on to the view once it exists.
 */
package com.zalvotix.plugin;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.zalvotix.ads.AdManager;
import com.zalvotix.ads.AdType;
import com.zalvotix.ads.AdView;
import com.zalvotix.ads.AdViewListener;
import com.zalvotix.ads.Error;
import com.zalvotix.ads.Request;

import java.net.URL;

import org.json.JSONObject;

/**
 * Adapts the AdMob custom banner event to an ZalvoTix AdView. The server parameter is an optional
 * JSON object with "adType" and "adPlace" string keys.
 */
public class ZalvoTixBanner implements CustomEventBanner {

	/**
	 * Stays null until a request passes parameter checks; the lifecycle methods skip forwarding
	 * while it is null.
	 */
	private AdView zalvoTixAdView;
	/**
	 * Kept in a field so the anonymous AdViewListener can still report to AdMob after
	 * requestBannerAd has returned.
	 */
	private CustomEventBannerListener bannerListener;
	
	private static final String AD_TYPE = "adType";
	private static final String AD_PLACE = "adPlace";

	@Override
	public void onDestroy() {
		if (zalvoTixAdView != null) {
			zalvoTixAdView.onDestroy();
		}
	}

	@Override
	public void onPause() {
		if (zalvoTixAdView != null) {
			zalvoTixAdView.onPause();
		}
	}

	@Override
	public void onResume() {
		if (zalvoTixAdView != null) {
			zalvoTixAdView.onResume();
		}
	}

	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
			AdSize adUnitSize, MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
		
		String adType = null;
		String adPlace = null;
		
		// Used when the parameter is null or has no adType key; for example, {"adPlace":"home"}
		// loads a standard banner for place "home".
		AdType zalvoTixAdType = AdType.BANNER_STANDART; 
		
		bannerListener = listener; 
		
		try {
			
			if(serverParameter != null) {
				// Malformed JSON makes this constructor throw, and the catch below turns that into
				// an internal-error failure.
				JSONObject serverParams = new JSONObject(serverParameter);
				
				if(serverParams.has(AD_TYPE)) {
					adType = serverParams.getString(AD_TYPE);
				}
				
				if(serverParams.has(AD_PLACE)) {
					adPlace = serverParams.getString(AD_PLACE);
				}
			}
			
			if(adType != null) {
				// Matching ignores case, so "CUBE" and "cube" both give BANNER_CUBE, while
				// "inline_video" maps to VIDEO_CUBE.
				if(adType.equalsIgnoreCase("standart")) {
					zalvoTixAdType = AdType.BANNER_STANDART;
				} else if(adType.equalsIgnoreCase("slim_video")) {
					zalvoTixAdType = AdType.VIDEO_SLIM;
				} else if(adType.equalsIgnoreCase("cube")) {
					zalvoTixAdType = AdType.BANNER_CUBE;
				} else if(adType.equalsIgnoreCase("inline_video")) {
					zalvoTixAdType = AdType.VIDEO_CUBE;
				} else {
					//No such ad type
					bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
					// Returning here means no view is created for this request, so the lifecycle
					// methods act on whatever view was already stored.
					return;
				}
			}
			
		}  catch (Exception e) {
			bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			return;
		}
		
		// Skipped when AdManager already reports itself initialized, so repeated requests share
		// one setup.
		if(!AdManager.getInstance().isInitialized()) {
			AdManager.getInstance().initialize(context);
		}
		
		// Each request makes a new view. The listener is attached before loadRequest so the load's
		// callbacks reach AdMob.
		zalvoTixAdView = new AdView(context);
		zalvoTixAdView.setAdViewListener(new AdViewListener() {

			// Returning to the app, skipping and finishing all map to onAdClosed, so AdMob cannot
			// tell these three cases apart.
			@Override
			public void onAdViewWillReturnToApplication(AdView adView) {
				if(bannerListener != null) {
					bannerListener.onAdClosed();
				}
			}

			@Override
			public void onAdViewWillLeaveApplicationWithUrl(AdView adView, URL url) {
				if(bannerListener != null) {
					bannerListener.onAdLeftApplication();
				}
			}

			@Override
			public void onAdViewSkipAd(AdView adView) {
				if(bannerListener != null) {
					bannerListener.onAdClosed();
				}
			}

			@Override
			public void onAdViewShowAd(AdView adView) {
				if(bannerListener != null) {
					bannerListener.onAdOpened();
				}
			}

			// The ZalvoTix view itself is handed to AdMob as the banner's content.
			@Override
			public void onAdViewReceiveAd(AdView adView) {
				if(bannerListener != null) {
					bannerListener.onAdLoaded(zalvoTixAdView);
				}
			}

			@Override
			public void onAdViewDidFinishAd(AdView adView) {
				if(bannerListener != null) {
					bannerListener.onAdClosed();
				}
			}

			// Only NO_FILL keeps its meaning; every other Error value is reported as
			// ERROR_CODE_INTERNAL_ERROR.
			@Override
			public void onAdViewFailWithError(AdView adView, Error error) {
				if(bannerListener != null) {
					if(error.equals(Error.NO_FILL)){
						bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
					} else {
						bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
					}
				}
			} 
			
		});
		
		// adPlace is still null when the JSON had no adPlace key, and it is passed on as is.
		zalvoTixAdView.setAdPlace(adPlace);
		zalvoTixAdView.setAdType(zalvoTixAdType);
		zalvoTixAdView.loadRequest(new Request());
	}
}
