/*
 * Drives ad display and the click sound through Appodeal static state. initAds probes the WebView,
 * decides whether the stored timestamp falls on today, and initializes the SDK with ad types
 * chosen by BillingManager.adsDisabled. Interstitial pacing combines lastAdTime, which is stamped
 * whenever an ad actually shows; a Short or normal delay set picked by useShortInterval, which a
 * background cooldown thread flips after each interstitial; and a play timer that accumulates
 * active time for the timed ad. Callers pass a Callback that gets onFinished whether or not an ad
 * appears.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AndroidRuntimeException;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import com.eldenia.slovaizslovaclassic.ui.Callback;
import app.game.Scene;

public abstract class EventHelper {

    /**
     * True until the first interstitial opportunity, which only seeds lastAdTime unless its
     * placement is game_results.
     */
    private static boolean firstInterstitialPending = true;
    /**
     * Selects the Short delay settings from RemoteConfigLoader; it is set true after each
     * interstitial and false by the cooldown task once shortAdMaxTime has passed.
     */
    private static boolean useShortInterval = true;
    /**
     * Timestamp of the last ad that actually showed, interstitial or rewarded; both cooldowns are
     * measured from it.
     */
    public static long lastAdTime;
    /**
     * True when no timestamp is stored under s52 or it falls on today's calendar day; it doubles
     * delays when increaseAdDelayForDay1 is also set.
     */
    private static boolean sameDaySession;
    /**
     * Set when the WebView probe fails; it blocks SDK initialization, interstitials and rewarded
     * videos.
     */
    private static boolean adsUnavailable;
    private static CancellableRunnable cooldownTask;
    private static final AtomicInteger pendingActionCount = new AtomicInteger();
    private static Timer adTimer;
    /**
     * Active play time in milliseconds, grown in 30-second steps and compared with timerAdDelay.
     */
    private static final AtomicLong accumulatedPlayTime = new AtomicLong();
    public static long lastInterstitialShownTime;
    private static Context clickContext;

    /**
     * A sleep-then-act task whose work is skipped if cancel was called during the sleep.
     */
    private abstract static class CancellableRunnable implements Runnable {
        private boolean cancelled = false;
        public void cancel() { cancelled = true; }
        public boolean isCancelled() { return cancelled; }
    }

    /** The click of a pressed button. */
    public static void playClick() {
        if (clickContext != null) {
            ((AudioManager) clickContext.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    /**
     * Package-visible entry that cancels a running cooldown task, dropping its pending switch to
     * the normal delays.
     */
    static void resetCooldown() {
        cancelCooldownTask();
    }

    private static void cancelCooldownTask() {
        if (cooldownTask != null) {
            cooldownTask.cancel();
            cooldownTask = null;
        }
    }

    private static void cancelPlayTimer() {
        if (adTimer != null) {
            adTimer.cancel();
        }
    }

    /**
     * Adds the SDK's banner view to the container before asking the SDK to show it, and returns
     * that view to the caller.
     */
    public static BannerView showBanner(Activity activity, LinearLayout container) {
        BannerView bannerView = Appodeal.getBannerView(activity);
        container.addView(bannerView);
        Appodeal.show(activity, Appodeal.BANNER_VIEW);
        return bannerView;
    }

    private static void disableNetworks() {
        Appodeal.disableNetwork("facebook");
        Appodeal.disableNetwork("admob");
        Appodeal.disableNetwork("ironsource");
    }

    /**
     * Example: with a 60000 ms delay, a same-day session and increaseAdDelayForDay1 on, 120000 is
     * used; otherwise the delay is unchanged.
     */
    private static int applyFirstDayDelay(int delay) {
        if (sameDaySession && RemoteConfigLoader.increaseAdDelayForDay1) {
            return delay * 2;
        }
        return delay;
    }

    /**
     * Rounds a positive configured reward to the nearest whole number, for example 2.6 to 3; zero
     * or a negative amount gives 1.
     */
    public static long getRewardAmount(String placement) {
        double amount = Appodeal.getReward(placement).getAmount();
        if (amount > 0) {
            return Math.round(amount);
        }
        return 1;
    }

    public static void initAds(final MainActivity activity, String appKey) {
        clickContext = activity.getApplicationContext();
        // Ads are left off when the device's WebView is unusable
        try {
            // Probes the default user agent first; only an IllegalArgumentException falls back to
            // building a WebView, and ads are disabled if that also throws one.
            try {
                WebSettings.getDefaultUserAgent(activity);
            } catch (IllegalArgumentException e) {
                try {
                    new WebView(activity).getSettings().getUserAgentString();
                } catch (IllegalArgumentException e2) {
                    adsUnavailable = true;
                    Logger.logException(e2);
                }
            }
        } catch (AndroidRuntimeException | NoClassDefFoundError | NullPointerException | NoSuchMethodError e) {
            adsUnavailable = true;
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // Zero means no timestamp was stored, which counts as a same-day session; this method only
        // reads s52.
        long lastTimestamp = SecurePrefs.getPreferences(activity).getLong("s52", 0);
        if (lastTimestamp == 0) {
            sameDaySession = true;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastTimestamp);
            int lastDay = cal.get(Calendar.DAY_OF_YEAR);
            int lastYear = cal.get(Calendar.YEAR);
            cal.setTimeInMillis(System.currentTimeMillis());
            int currentDay = cal.get(Calendar.DAY_OF_YEAR);
            int currentYear = cal.get(Calendar.YEAR);
            // Both day-of-year and year must match, so the same date a year apart does not count
            // as the same day.
            if (lastDay == currentDay && lastYear == currentYear) {
                sameDaySession = true;
            }
        }

        Appodeal.setCustomFilter("game_language", Strings.language);
        Appodeal.set728x90Banners(true);

        // Runs even after a failed probe, but initializeSdk returns at once in that case.
        initializeSdk(activity, appKey);
    }

    private static void initializeSdk(final MainActivity activity, String appKey) {
        // With ads unavailable, no callbacks are registered and the SDK is never initialized.
        if (adsUnavailable) {
            return;
        }

        disableNetworks();

        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {
            }

            @Override
            public void onRewardedVideoFailedToLoad() {
            }

            @Override
            public void onRewardedVideoShowFailed() {
            }

            @Override
            public void onRewardedVideoExpired() {
            }

            @Override
            public void onRewardedVideoShown() {
            }

            @Override
            public void onRewardedVideoClosed(boolean isFinished) {
            }

            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                // The amount is truncated, so 2.9 grants 2 hints; zero skips crediting and the
                // toast.
                int rewardAmount = (int) amount;
                if (rewardAmount == 0) {
                    RewardFeedback.onZeroReward();
                    return;
                }

                HintRewards.addHints(activity, rewardAmount, false);

                Scene currentScene = activity.getCurrentScene();
                if (currentScene != null) {
                    currentScene.updateTipsCount(null);
                }

                StringBuilder message = new StringBuilder();
                // Russian text picks the word form by count: 1 gives "Добавлена 1 подсказка", 3
                // gives "Добавлено 3 подсказки", and 5 gives "Добавлено 5 подсказок". Any language
                // other than ru or en leaves the message empty.
                if ("ru".equals(Strings.language)) {
                    if (rewardAmount == 1) {
                        message.append("Добавлена ");
                    } else {
                        message.append("Добавлено ");
                    }
                    message.append(rewardAmount);
                    if (rewardAmount == 1) {
                        message.append(" подсказка");
                    } else if (rewardAmount == 2 || rewardAmount == 3 || rewardAmount == 4) {
                        message.append(" подсказки");
                    } else {
                        message.append(" подсказок");
                    }
                } else if ("en".equals(Strings.language)) {
                    message.append(rewardAmount);
                    if (rewardAmount == 1) {
                        message.append(" hint added");
                    } else {
                        message.append(" hints added");
                    }
                }
                activity.showToast(message.toString(), 2000, (byte) 1);
            }

            @Override
            public void onRewardedVideoClicked() {
                AnalyticsLogger.logAdClicked("rewarded");
            }
        });

        Appodeal.muteVideosIfCallsMuted(true);

        int adTypes;
        // Reads the flag loaded by BillingManager's constructor, so that object has to exist first
        // for a stored ad-free purchase to limit the SDK to rewarded video; no banner callbacks
        // are set in that case.
        if (BillingManager.adsDisabled) {
            adTypes = Appodeal.REWARDED_VIDEO;
        } else {
            Appodeal.setBannerCallbacks(new BannerCallbacks() {
                @Override
                public void onBannerLoaded(int height, boolean isPrecache) {
                }

                @Override
                public void onBannerFailedToLoad() {
                }

                @Override
                public void onBannerShown() {
                }

                @Override
                public void onBannerClicked() {
                    AnalyticsLogger.logAdClicked("banner");
                }

                @Override
                public void onBannerShowFailed() {
                }

                @Override
                public void onBannerExpired() {
                }
            });
            adTypes = Appodeal.BANNER | Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO;
        }

        Appodeal.initialize(activity, appKey, adTypes, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> errors) {
            }
        });
    }

    public static boolean isRewardedVideoLoaded() {
        if (adsUnavailable) {
            return false;
        }
        return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
    }

    /**
     * Called once per player action; the play timer credits time only for intervals containing at
     * least one action.
     */
    public static void recordAction() {
        pendingActionCount.incrementAndGet();
    }

    public static void onPause() {
    }

    public static void stopPlayTimer() {
        if (!BillingManager.adsDisabled) {
            cancelPlayTimer();
        }
    }

    /**
     * Restarts active-time counting from zero and drops any running cooldown task, leaving
     * useShortInterval at its current value.
     */
    public static void startPlayTimer() {
        if (!BillingManager.adsDisabled) {
            cancelCooldownTask();
            accumulatedPlayTime.set(0);
            cancelPlayTimer();
            adTimer = new Timer();
            adTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // read and reset in one step, so an action recorded meanwhile is not lost
                    if (pendingActionCount.getAndSet(0) > 0) {
                        // Each tick with an action adds a full 30 seconds: actions in 4 of 10
                        // ticks yield 120000 ms, even though play spanned five minutes.
                        accumulatedPlayTime.addAndGet(30000L);
                    }
                }
            }, 30000L, 30000L);
        }
    }

    /**
     * Decides whether a placement gets an interstitial now; callback.onFinished is reached on
     * every path, directly or through showInterstitial.
     */
    public static void maybeShowInterstitial(final MainActivity activity, String placement, Callback callback) {
        if (BillingManager.adsDisabled) {
            callback.onFinished();
            return;
        }

        // A game_results placement clears the first-opportunity flag first, so it is checked
        // against the cooldown like any later call.
        if ("game_results".equals(placement) && firstInterstitialPending) {
            firstInterstitialPending = false;
        }

        if (!firstInterstitialPending) {
            // The thresholds come from the 1 and 2 settings; useShortInterval picks the Short
            // variant of each, and applyFirstDayDelay may double them.
            boolean shortCooldownPassed = System.currentTimeMillis() > lastAdTime + applyFirstDayDelay(useShortInterval ? RemoteConfigLoader.adShowDelayShort1 : RemoteConfigLoader.adShowDelay1);
            boolean longCooldownPassed = System.currentTimeMillis() > lastAdTime + applyFirstDayDelay(useShortInterval ? RemoteConfigLoader.adShowDelayShort2 : RemoteConfigLoader.adShowDelay2);

            boolean isShortDelayEvent = false;
            // Level changes, game results and the listed mode-specific placements need
            // shortCooldownPassed; every other placement needs longCooldownPassed.
            if ("change_level".equals(placement) || "game_results".equals(placement)) {
                isShortDelayEvent = true;
            } else if ("fillwords_change_level".equals(placement) || "hangman_change_level".equals(placement) ||
                       "crosswords_change_level".equals(placement) || "balda_game_over".equals(placement) ||
                       "words_tower_change_level".equals(placement)) {
                isShortDelayEvent = true;
            }

            boolean shouldShow = false;
            if (isShortDelayEvent && shortCooldownPassed) {
                shouldShow = true;
            } else if (!isShortDelayEvent && longCooldownPassed) {
                shouldShow = true;
            }

            if (shouldShow) {
                showInterstitial(activity, placement, callback);
            } else {
                callback.onFinished();
            }
        } else {
            // First opportunity: skip the ad but start the cooldown half-way
            lastAdTime = System.currentTimeMillis() - applyFirstDayDelay((useShortInterval ? RemoteConfigLoader.adShowDelayShort1 : RemoteConfigLoader.adShowDelay1) / 2);
            // Example: with a 60000 ms delay, lastAdTime lands 30000 ms in the past, so the next
            // check with that delay passes 30 seconds later, or 60 seconds later on a doubled
            // first day.
            callback.onFinished();
            firstInterstitialPending = false;
        }
    }

    /**
     * Shows a loaded interstitial or finishes at once. Callback.onFinished can be reached several
     * times for one call, because the one-second fallback, onInterstitialShown and
     * onInterstitialClosed each invoke it, so callbacks have to tolerate repeats.
     */
    private static void showInterstitial(final MainActivity activity, String placement, final Callback callback) {
        if (adsUnavailable) {
            callback.onFinished();
            return;
        }

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                }

                @Override
                public void onInterstitialFailedToLoad() {
                }

                @Override
                public void onInterstitialShown() {
                    // After a shown interstitial, the Short delays apply again until
                    // shortAdMaxTime elapses; resetCooldown cancels the previous task so only the
                    // newest one can switch to the normal delays.
                    lastInterstitialShownTime = System.currentTimeMillis();
                    callback.onFinished();
                    resetCooldown();
                    useShortInterval = true;
                    cooldownTask = new CancellableRunnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(RemoteConfigLoader.shortAdMaxTime);
                            } catch (InterruptedException ignored) {
                            }
                            if (!isCancelled()) {
                                useShortInterval = false;
                            }
                        }
                    };
                    new Thread(cooldownTask).start();
                }

                @Override
                public void onInterstitialShowFailed() {
                    callback.onFinished();
                }

                @Override
                public void onInterstitialClicked() {
                    AnalyticsLogger.logAdClicked("interstitial");
                }

                @Override
                public void onInterstitialClosed() {
                    callback.onFinished();
                }

                @Override
                public void onInterstitialExpired() {
                }
            });

            // After one second, the callback is finished on the UI thread regardless of what the
            // ad does.
            Runnable fallback = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            };
            new Thread(fallback).start();

            // A refused show finishes immediately and leaves lastAdTime alone; a successful one
            // starts both cooldowns from now.
            if (!Appodeal.show(activity, Appodeal.INTERSTITIAL, placement)) {
                callback.onFinished();
            } else {
                lastAdTime = System.currentTimeMillis();
            }
        } else {
            callback.onFinished();
        }
    }

    /**
     * No callback here; the reward arrives through onRewardedVideoFinished. A shown video also
     * restarts the interstitial cooldowns.
     */
    public static void showRewardedVideo(Activity activity, String placement) {
        if (!adsUnavailable) {
            if (Appodeal.show(activity, Appodeal.REWARDED_VIDEO, placement)) {
                lastAdTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Shows a timer_ad interstitial once accumulated active time reaches timerAdDelay; only
     * startPlayTimer resets the counter, not showing an ad.
     */
    public static void showTimedInterstitial(final MainActivity activity, Callback callback) {
        if (BillingManager.adsDisabled) {
            callback.onFinished();
            return;
        }
        if (accumulatedPlayTime.get() >= RemoteConfigLoader.timerAdDelay) {
            showInterstitial(activity, "timer_ad", callback);
        } else {
            callback.onFinished();
        }
    }
}
