/*
 * Static coordinator that sets up several interstitial ad sources and shows at most one ad per
 * call through a fallback chain. initialize stores the activity, creates the analytics tracker and
 * starts a settings request in the background. The configure methods record which networks the app
 * supports, and one of the two settings callbacks then initializes those not disabled and opens
 * the gate. showAd checks that gate, the enable switch, a time interval and a skip counter. It
 * then links one chain part per ordered, configured and enabled network and starts the first, and
 * each part either shows an ad, which stamps the time through onAdShowed, or hands off to the
 * next.
 */
package com.alteza.admanager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.UserSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalvotix.ads.AdType;
import com.zalvotix.ads.Interstitial;
import com.zalvotix.ads.InterstitialListener;
import com.zalvotix.ads.Request;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager {

    /**
     * While false, showMessage returns without logging and Appodeal logging is turned off.
     */
    private static final boolean DEBUG_MODE = false;

    /**
     * Set by initialize and read by every network setup, the house ad launch and showMessage, so
     * initialize has to run before any of them.
     */
    private static Activity activity;

    private static InterstitialAd mInterstitialAd;

    private static Tracker tracker;
    private static boolean houseAdEnabled = false;
    private static boolean adEnabled = true;
    /**
     * Minimum gap in milliseconds between any two shown ads: 60,000, one minute, until applyBonus
     * changes it.
     */
    private static long waitUntilAdShowing = 60 * 1000;
    /**
     * A separate and longer gap for house ads: 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
     */
    private static long waitUntilHouseAdShowing = 30 * 60 * 1000;
    /**
     * Starts at class-load time rather than 0, so no ad can show during the first
     * waitUntilAdShowing after the class loads.
     */
    private static long lastAdShowingTime = System.currentTimeMillis();
    /**
     * Zero lets the first house ad pass its interval check as soon as house ads are allowed.
     */
    private static long lastHouseAdShowingTime = 0;
    private static int bonus = 0;
    /**
     * Starting at Integer.MAX_VALUE makes the first eligible isShowAd call show at once, because
     * MAX_VALUE is never below bonus / 2.
     */
    private static int currentTryToShow = Integer.MAX_VALUE;

    private static String appKey;
    private static int adTypes;
    private static AppodealUserModel userModel;
    private static boolean noVideoAds = false;

    /**
     * Serves two roles: it names AdManager's own networks to skip, and each entry is also passed
     * to Appodeal.disableNetwork.
     */
    private static List<String> disabledNetworks = new ArrayList<>();
    /**
     * Priority order for the fallback chain; a configured network that is absent from this list is
     * never placed in the chain.
     */
    private static List<String> adNetworksOrder = new ArrayList<>();

    /**
     * Networks the app has declared; initialize adds house ads, and the configure methods add the
     * rest.
     */
    private static List<String> configuredNetworks = new ArrayList<>();

    /**
     * Becomes true only after a settings callback has initialized the networks; isShowAd refuses
     * until then.
     */
    private static AtomicBoolean adNetworksInitialized = new AtomicBoolean(false);


    /**
     * Stores the activity and the tracker before anything else reads them, registers house ads,
     * then starts the settings request.
     */
    public static void initialize(Activity activity, String analyticsTrackerId) {
        AdManager.activity = activity;
        initializeAnalytics(activity, analyticsTrackerId);

        configuredNetworks.add(AdNetworks.HOUSE_ADS);

        new GetAdNetworksSettingsTask().execute("http://admanager.example:8080/AdManager?action=get_ad_networks_settings&package_name="
                + activity.getPackageName());
    }

    public static void allowToShowHouseAd() {
        houseAdEnabled = true;
    }

    private static void initializeAnalytics(Activity activity, String analyticsTrackerId) {
        // The tracker is created only once, so later calls keep the first tracker id.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
            tracker = analytics.newTracker(analyticsTrackerId);
        }
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static void setAdEnabled(boolean _adEnabled) {
        adEnabled = _adEnabled;
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static void setNoVideoAds(boolean _noVideoAds) {
        noVideoAds = _noVideoAds;
    }

    /**
     * The interval grows by one minute per two bonus points, using integer division: bonus 5 gives
     * 5 / 2 + 1 = 3, so 180,000 ms. bonus also drives the skip counter in isShowAd.
     */
    public static void applyBonus(int bonus) {
        AdManager.bonus = bonus;
        waitUntilAdShowing = 60 * 1000 * (bonus / 2 + 1);
    }

    public static void configureZalvotix() {
        configuredNetworks.add(AdNetworks.ZALVOTIX);
    }

    /**
     * Call this before the settings arrive, because initializeEnabledAdNetworks reads appKey,
     * adTypes and userModel only at that point.
     */
    public static void configureAppodeal(String appKey, int adTypes, AppodealUserModel userModel) {
        AdManager.appKey = appKey;
        AdManager.adTypes = adTypes;
        AdManager.userModel = userModel;

        configuredNetworks.add(AdNetworks.APPODEAL);
    }

    public static void configureOptimizedAdmob() {
        configuredNetworks.add(AdNetworks.OPTIMIZED_ADMOB);
    }

    /**
     * Walks configuredNetworks, not the order list, so a network that is configured but missing
     * from the order is still initialized.
     */
    private static void initializeEnabledAdNetworks() {
        showMessage("Disabled: " + disabledNetworks);
        showMessage("Order: " + adNetworksOrder);

        for (String adNetwork : configuredNetworks) {
            if (disabledNetworks.contains(adNetwork)) {
                continue;
            }

            if (AdNetworks.APPODEAL.equalsIgnoreCase(adNetwork)) {
                initializeAppodeal();
            } else if (AdNetworks.ZALVOTIX.equalsIgnoreCase(adNetwork)) {
                initializeZalvotix();
            } else if (AdNetworks.OPTIMIZED_ADMOB.equalsIgnoreCase(adNetwork)) {
                initializeOptimizedAdmob();
            } else {
                Log.e("AdManager", "Can not initialize AD network \"" + adNetwork + "\". It is not supported.");
            }
        }
    }

    private static void initializeOptimizedAdmob() {

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloading on close keeps one interstitial ready for the next showAd; the request just
        // below preloads the first one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

    }

    private static void requestNewInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

    }

    private static void initializeAppodeal() {
        // Copies only the fields the model has set; null fields and an age of 0 leave Appodeal's
        // own values untouched.
        if (userModel != null) {
            UserSettings userSettings = Appodeal.getUserSettings(activity);
            if (userModel.getVkId() != null) {
                userSettings.setVkId(userModel.getVkId());
            }
            if (userModel.getAlcohol() != null) {
                userSettings.setAlcohol(userModel.getAlcohol());
            }
            if (userModel.getSmoking() != null) {
                userSettings.setSmoking(userModel.getSmoking());
            }
            if (userModel.getFacebookId() != null) {
                userSettings.setFacebookId(userModel.getFacebookId());
            }
            if (userModel.getGender() != null) {
                userSettings.setGender(userModel.getGender());
            }
            if (userModel.getInterests() != null) {
                userSettings.setInterests(userModel.getInterests());
            }
            if (userModel.getOccupation() != null) {
                userSettings.setOccupation(userModel.getOccupation());
            }
            if (userModel.getRelation() != null) {
                userSettings.setRelation(userModel.getRelation());
            }
            if (userModel.getBirthDay() != null) {
                userSettings.setBirthday(userModel.getBirthDay());
            }
            if (userModel.getAge() != 0) {
                userSettings.setAge(userModel.getAge());
            }
        }

        // Logging follows DEBUG_MODE, and interstitial auto-caching is turned off next, so an
        // interstitial loads only when the Appodeal chain part calls Appodeal.cache.
        Appodeal.setLogging(DEBUG_MODE);
        // 1 is the interstitial ad type
        Appodeal.setAutoCache(1, false);

        // Every disabled name is forwarded, including names AdManager never handles itself, so
        // Appodeal skips those networks too.
        for (String network : disabledNetworks) {
            Appodeal.disableNetwork(activity, network);
        }

        Appodeal.confirm(2);

        // Initialization comes last so that the user settings, caching mode and disabled networks
        // above are already in place.
        Appodeal.initialize(activity, appKey, adTypes);
    }

    private static void initializeZalvotix() {
        // The guard lets the chain part call this again without re-initializing or asking for
        // personal-data access a second time.
        if (!com.zalvotix.ads.AdManager.getInstance().isInitialized()) {
            com.zalvotix.ads.AdManager.getInstance().initialize(activity);

            com.zalvotix.ads.AdManager.getInstance().setAccessToPersonalData(com.zalvotix.ads.AdManager.AccessRule.ASK_PERMISSION_ONCE);
        }
    }

    /**
     * The chain is rebuilt on every call, so changes to the order or the disabled list take effect
     * on the next call.
     */
    public static void showAd() {
        if (!isShowAd()) {
            return;
        }

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("AdManager")
                .setAction("show AD")
                .build());

        // A missing connection is only recorded; the chain still runs, and its parts fall through
        // if they cannot load.
        if (!InternetUtils.isNetworkAvailable(activity)) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("AdManager")
                    .setAction("no internet on show AD")
                    .build());
        }

        List<AdNetworksChainPart> adNetworksChain = new ArrayList<>();
        // Iterates the order list, so chain order is priority order: the fallback settings give
        // AdMob, then house ads, then Appodeal.
        for (String adNetwork : adNetworksOrder) {
            if (configuredNetworks.contains(adNetwork) && !disabledNetworks.contains(adNetwork)) {
                AdNetworksChainPart adNetworksChainPart = createAdNetworksChainPart(adNetwork);
                if (adNetworksChainPart != null) {
                    adNetworksChain.add(adNetworksChainPart);
                }
            }
        }

        if (!adNetworksChain.isEmpty()) {
            // The last part gets a null next, so its showAdFromNextNetwork ends the chain
            // silently.
            for (int i = 0; i < adNetworksChain.size(); i++) {
                AdNetworksChainPart adNetworksChainPart = adNetworksChain.get(i);
                AdNetworksChainPart next = null;
                if (i + 1 < adNetworksChain.size()) {
                    next = adNetworksChain.get(i + 1);
                }
                adNetworksChainPart.setNext(next);
            }

            // Only the first part is started here; each later part runs only when its predecessor
            // hands off.
            AdNetworksChainPart firstAdNetwork = adNetworksChain.get(0);
            firstAdNetwork.showAd();
        } else {
            Log.e("AdManager", "No AD networks was configured!");
        }
    }

    /**
     * Example with bonus 5, so bonus / 2 = 2: after a show resets the counter to 0, the next
     * eligible calls raise it to 1 and then 2, and the third call shows. Bonus 0 or 1 lets every
     * eligible call show. The counter resets whenever a show is attempted, even if no network
     * fills.
     */
    private static boolean isShowAd() {
        if (adNetworksInitialized.get() && adEnabled && canShowAd(activity)) {
            if (currentTryToShow < bonus / 2) {
                currentTryToShow++;
            } else {
                currentTryToShow = 0;
                return true;
            }
        }

        return false;
    }

    private static boolean canShowAd(Activity activity) {
        // Depends only on the clock. lastAdShowingTime moves only when an ad is actually shown, so
        // a run with no fill leaves the interval already passed.
        return System.currentTimeMillis() >= lastAdShowingTime + waitUntilAdShowing;
    }

    /**
     * Returns null for an unknown key, and showAd leaves that entry out of the chain.
     */
    private static AdNetworksChainPart createAdNetworksChainPart(String adNetwork) {
        AdNetworksChainPart chainPart;

        if (AdNetworks.APPODEAL.equalsIgnoreCase(adNetwork)) {
            chainPart = createAppodealAdNetworksChainPart();
        } else if (AdNetworks.ZALVOTIX.equalsIgnoreCase(adNetwork)) {
            chainPart =  createZalvotixAdNetworksChainPart();
        } else if (AdNetworks.HOUSE_ADS.equalsIgnoreCase(adNetwork)) {
            chainPart = createHouseAdNetworkChainPart();
        } else if (AdNetworks.OPTIMIZED_ADMOB.equalsIgnoreCase(adNetwork)) {
            chainPart = createOptimizedAdmobAdNetworksChainPart();
        } else {
            Log.e("AdManager", "Can not create AD chain part. AD network \"" + adNetwork + "\" is not supported.");
            return null;
        }

        return chainPart;
    }

    private static AdNetworksChainPart createHouseAdNetworkChainPart() {
        return new AdNetworksChainPart() {
            @Override
            public void showAd() {
                showMessage("houseAdEnabled: " + houseAdEnabled + " time: " + (System.currentTimeMillis() - lastHouseAdShowingTime > waitUntilHouseAdShowing));
                // Passes on when house ads are not allowed or when thirty minutes have not passed
                // since the last house ad.
                if (!houseAdEnabled || System.currentTimeMillis() - lastHouseAdShowingTime <= waitUntilHouseAdShowing) {
                    showAdFromNextNetwork();
                    return;
                }

                showHouseAd();

                // The global timer and the house-ad timer are both stamped after the activity is
                // launched.
                onAdShowed(AdNetworks.HOUSE_ADS);

                lastHouseAdShowingTime = System.currentTimeMillis();
            }
        };
    }

    private static void showHouseAd() {
        Intent intent = new Intent(activity,HouseAdActivity.class);
        activity.startActivity(intent);
    }
    private static AdNetworksChainPart createOptimizedAdmobAdNetworksChainPart() {
        return new AdNetworksChainPart() {
            @Override
            public void showAd() {
                boolean showed = false;

                try {
                    // If this network was never initialized, mInterstitialAd is null; the
                    // resulting throw is caught and handled as no fill.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        showed = true;

                        showMessage("Optimized Admob showed, eCPM: unknown");

                        onAdShowed(AdNetworks.OPTIMIZED_ADMOB);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!showed) {
                    showMessage("No fill in Optimized Admob");

                    showAdFromNextNetwork();
                }
            }
        };
    }

    private static AdNetworksChainPart createAppodealAdNetworksChainPart() {
        return new AdNetworksChainPart() {
            @Override
            public void showAd() {
                // 1 is interstitial only, 3 also allows video
                final int adType = noVideoAds ? 1 : 3;
                // The callbacks are set on Appodeal as a whole, so each showAd replaces the
                // previous ones. Both loaded and failed-to-load call show(), which tries whatever
                // Appodeal has ready.
                Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {

                    @Override
                    public void onInterstitialLoaded(boolean isPrecache) {
                        showMessage("Appodeal onInterstitialLoaded");

                        show();
                    }

                    @Override
                    public void onInterstitialFailedToLoad() {
                        showMessage("Appodeal onInterstitialFailedToLoad");

                        show();
                    }

                    private void show() {
                        boolean showed = true;

                        try {
                            // A false return or an exception passes control to the next network;
                            // onAdShowed runs only when show returned true.
                            if (!Appodeal.show(activity, adType)) {
                                showed = false;

                                //try show from the next ad network
                                showAdFromNextNetwork();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showed = false;

                            //try show from the next ad network
                            showAdFromNextNetwork();
                        }

                        if (showed) {
                            onAdShowed(AdNetworks.APPODEAL);
                        }
                    }

                    @Override
                    public void onInterstitialShown() {
                    }

                    @Override
                    public void onInterstitialClicked() {
                    }

                    @Override
                    public void onInterstitialClosed() {
                    }

                });

                // Starts the load that fires one of the callbacks above; without it nothing loads,
                // since auto-caching is off.
                Appodeal.cache(activity, 1);
            }
        };
    }
    
    /**
     * Restarts the global interval by stamping lastAdShowingTime and reports the network as the
     * analytics label.
     */
    private static void onAdShowed(String adNetwork) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("AdManager")
                .setAction("AD showed")
                .setLabel(adNetwork)
                .build());

        showMessage("Showed AD from " + adNetwork + " network.");

        lastAdShowingTime = System.currentTimeMillis();
    }

    private static AdNetworksChainPart createZalvotixAdNetworksChainPart() {
        return new AdNetworksChainPart() {
            @Override
            public void showAd() {
                // Initializes lazily here as well, because this network may have been skipped when
                // the settings arrived.
                initializeZalvotix();

                try {
                    final Interstitial interstitial = new Interstitial(AdType.BANNER_FULLSCREEN);
                    // Flow: a received ad is shown from the activity, and onInterstitialShowAd
                    // records the show; a failure at either stage passes to the next network.
                    interstitial.setInterstitialListener(new InterstitialListener() {

                        @Override
                        public void onInterstitialWillReturnToApplication(Interstitial ad) {
                        }

                        @Override
                        public void onInterstitialWillLeaveApplicationWithUrl(Interstitial ad, URL url) {
                        }

                        @Override
                        public void onInterstitialShowAd(Interstitial ad) {
                            onAdShowed(AdNetworks.ZALVOTIX);
                        }

                        @Override
                        public void onInterstitialReceiveAd(Interstitial ad) {
                            try {
                                interstitial.showFromActivity(activity);
                            } catch (Exception e) {
                                e.printStackTrace();

                                //try show AD from next AD network
                                showAdFromNextNetwork();
                            }

                        }

                        @Override
                        public void onInterstitialDidFinishAd(Interstitial ad) {
                        }

                        @Override
                        public void onInterstitialSkipAd(Interstitial ad) {
                        }

                        @Override
                        public void onInterstitialFailWithError(Interstitial ad, com.zalvotix.ads.Error error) {
                            showMessage("Zalvotix AD error: " + error.name());

                            //try show AD from next AD network
                            showAdFromNextNetwork();
                        }
                    });

                    // If initialization did not take effect, skips straight to the next network
                    // instead of loading.
                    if (com.zalvotix.ads.AdManager.getInstance().isInitialized()) {
                        Request request = new Request();
                        interstitial.loadRequest(request);
                    } else {
                        showAdFromNextNetwork();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    showAdFromNextNetwork();
                }
            }
        };
    }

    /**
     * disabledAdNetworks is copied into a fresh list, while adNetworksOrder keeps the caller's own
     * list. The gate opens only after initialization has run.
     */
    public static void onAdNetworksSettingsLoaded(List<String> disabledAdNetworks,
                                                  List<String> adNetworksOrder) {
        disabledNetworks = new ArrayList<>();
        disabledNetworks.addAll(disabledAdNetworks);

        AdManager.adNetworksOrder = adNetworksOrder;

        initializeEnabledAdNetworks();

        adNetworksInitialized.set(true);
    }

    /**
     * Fallback when the settings cannot be loaded: it appends to the existing lists, disables the
     * listed networks (forwarded to Appodeal), and orders AdMob, house ads, then Appodeal.
     */
    public static void onAdNetworksSettingsLoadingError() {
        disabledNetworks.add(AdNetworks.STARTAPP);
        disabledNetworks.add(AdNetworks.INMOBI);
        disabledNetworks.add(AdNetworks.CHARTBOOST);
        disabledNetworks.add(AdNetworks.APPLOVIN);
        disabledNetworks.add(AdNetworks.ADCOLONY);
        disabledNetworks.add(AdNetworks.VUNGLE);

        // Keeps initializeEnabledAdNetworks from initializing this network in the fallback case.
        disabledNetworks.add(AdNetworks.ZALVOTIX);

        adNetworksOrder.add(AdNetworks.OPTIMIZED_ADMOB);
        adNetworksOrder.add(AdNetworks.HOUSE_ADS);
        adNetworksOrder.add(AdNetworks.APPODEAL);

        initializeEnabledAdNetworks();

        adNetworksInitialized.set(true);
    }

    private static void showMessage(String message) {
        if (!DEBUG_MODE) {
            return;
        }

        // Prefixing the package name separates messages from different apps that use this class.
        Log.d("AdManager", "[" + activity.getPackageName() + "]" + message);
    }

}
