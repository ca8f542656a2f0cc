/*
 * Builds and shows a dialog that offers several ways to earn hint tips: buying them, watching a
 * rewarded video, sending a screenshot, sharing the app, and rating it in the store. The video,
 * share and rate paths all end in addTips. addTips raises the tip count stored under "s10" in
 * shared preferences and, when a game scene is current, refreshes it. A background thread grants
 * the share and rate rewards after a ten-second wait and then applies them on the UI thread. The
 * keys "s12" and "s13" record the one-time rate reward and the time of the last share reward, so
 * neither is granted twice inside its window.
 */
package com.alteza.slovaizslova.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.scenes.BaseScene;
import com.alteza.slovaizslova.scenes.GameScene;
import com.alteza.slovaizslova.utils.GooglePlayOpener;
import com.alteza.slovaizslova.utils.InAppManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.share.ScreenshotMaker;
import com.alteza.slovaizslova.utils.share.ShareUtils;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.andengine.entity.scene.menu.MenuScene;

/**
 * Has only static members and no mutable fields; any state that must outlast a dialog is kept in
 * shared preferences.
 */
public class GetTipsDialog {

    /**
     * The same name is used for the icon file written to external storage and as the media store
     * title and description.
     */
    private static final String APP_ICON_FILE_NAME = "icon_words_slova_big_jpg.jpg";

    public static void show(final MainActivity activity, final MenuScene menuChildScene) {
        // All view work runs on the UI thread, so show may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = activity.getResources();

                String title = res.getString(R.string.get_tips_title);

                final Dialog dialog = new Dialog(activity, R.style.cust_dialog);
                dialog.setContentView(R.layout.get_tips_dialog_content_view);
                dialog.setTitle(title);
                dialog.setCancelable(true);

                final Button askFriends = (Button) dialog.findViewById(R.id.ask_friends_button);
                final Button shareAppWithFriends = (Button) dialog.findViewById(R.id.share_with_friends_button);
                final Button watchVideo = (Button) dialog.findViewById(R.id.watch_video_button);
                final Button rateApp = (Button) dialog.findViewById(R.id.rate_app_button);
                final Button buyTips = (Button) dialog.findViewById(R.id.buy_tips_button);
                final RelativeLayout rateAppItem = (RelativeLayout) dialog.findViewById(R.id.rate_app_item);
                final RelativeLayout watchVideoItem = (RelativeLayout) dialog.findViewById(R.id.watch_video_item);

                // The video row is hidden if no rewarded video is loaded when the dialog opens; it
                // does not reappear if one loads while the dialog is up.
                if (!Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                    watchVideoItem.setVisibility(View.GONE);
                }

                final SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
                // "s12" becomes true once the rate reward has been granted; "s13" holds the
                // epoch-millisecond time of the last share reward, or 0 if none has been given.
                boolean gotTipsFromAppRate = preferences.getBoolean("s12", false);
                long lastShareTime = preferences.getLong("s13", 0);

                if (gotTipsFromAppRate) {
                    rateAppItem.setVisibility(View.GONE);
                }

                // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. With no share reward yet,
                // lastShareTime is 0, so the button is enabled; if the last reward came an hour
                // ago, the button stays disabled until the day has passed.
                if (new Date().getTime() > lastShareTime + 24 * 60 * 60 * 1000) {
                    shareAppWithFriends.setEnabled(true);
                } else {
                    shareAppWithFriends.setEnabled(false);
                }

                buyTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InAppManager.buyTips(activity);
                        dialog.dismiss();
                    }
                });

                watchVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callbacks are set again on each tap, replacing any earlier set; only
                        // the finished event grants a reward, 3 tips capped at nine.
                        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                            @Override
                            public void onRewardedVideoLoaded() {

                            }

                            @Override
                            public void onRewardedVideoFailedToLoad() {

                            }

                            @Override
                            public void onRewardedVideoShown() {

                            }

                            @Override
                            public void onRewardedVideoFinished(final int amount, final String name) {
                                addTips(activity, 3, true);
                            }

                            @Override
                            public void onRewardedVideoClosed(final boolean finished) {

                            }
                        });
                        // The dialog is dismissed right after the video starts; the reward
                        // callback does not use it.
                        Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
                        dialog.dismiss();
                    }
                });

                askFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No tips are granted on this path, and the dialog stays open.
                        ScreenshotMaker.sendScreenshot(menuChildScene, activity);
                    }
                });

                shareAppWithFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetTipsDialog.shareWithFriends(activity);
                        // the reward is granted after a fixed delay
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Waits 10 s off the UI thread; an interrupt only ends the
                                    // wait early, and the reward step still runs.
                                    Thread.sleep(10000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // The reward step changes the button's enabled state, so it is
                                    // posted to the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The button is disabled whether or not this run
                                            // grants the reward.
                                            shareAppWithFriends.setEnabled(false);
                                            // An earlier tap's reward was already granted.
                                            if (new Date().getTime() <= preferences.getLong("s13", 0) + 24 * 60 * 60 * 1000) {
                                                return;
                                            }

                                            // Two tips, capped at nine; the timestamp is written
                                            // afterwards and starts a new 24-hour wait.
                                            addTips(activity, 2, true);

                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putLong("s13", new Date().getTime());
                                            editor.commit();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });

                rateApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GooglePlayOpener.openMarketOrWeb(activity, CommonConstants.MARKET_LINK, CommonConstants.WEB_LINK);
                        // the reward is granted after a fixed delay
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(10000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An earlier tap's reward was already granted.
                                            if (preferences.getBoolean("s12", false)) {
                                                return;
                                            }
                                            // The flag is saved before the reward, so any later
                                            // thread that checks "s12" returns early, and the rate
                                            // row stays hidden whenever the dialog opens again.
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putBoolean("s12", true);
                                            editor.commit();

                                            rateAppItem.setVisibility(View.GONE);

                                            // Five tips, capped at nine: from 6 the count becomes
                                            // 9, not 11.
                                            addTips(activity, 5, true);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Adds tipsCount to the stored count. With useNineTipsLimit, a total above nine is cut back,
     * but never below the count already stored: 7 + 3 = 10 becomes max(9, 7) = 9, while 12 + 2 =
     * 14 becomes max(9, 12) = 12. Without the limit the sum is stored as is. Zero returns at once
     * and touches neither preferences nor the scene.
     */
    public static void addTips(Context context, int tipsCount, boolean useNineTipsLimit) {
        if (tipsCount == 0) {
            return;
        }

        SharedPreferences preferences = SharedPrefsHolder.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // When the key is absent, counting starts from CommonConstants.DEFAULT_TIPS_COUNT.
        int initialTipsCount = preferences.getInt("s10", CommonConstants.DEFAULT_TIPS_COUNT);
        int newTipsCount = initialTipsCount + tipsCount;

        if (useNineTipsLimit && newTipsCount > 9) {
            newTipsCount = Math.max(9, initialTipsCount);
        }

        editor.putInt("s10", newTipsCount);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();

        BaseScene currentScene = SceneManager.getCurrentScene();

        // Only a GameScene is told to refresh; any other current scene, or null, is skipped.
        if (currentScene instanceof GameScene) {
            ((GameScene) currentScene).updateNoIdeas();
        }
    }

    /**
     * Writes the app icon as a JPEG to the external storage root, registers it with the media
     * store to get a content URI, then shares it together with the promo text and the web link. If
     * either the write or the registration fails, uri stays null and share is still called with
     * that null uri.
     */
    private static void shareWithFriends(MainActivity context) {
        String appIconPath = Environment.getExternalStorageDirectory() + "/" + APP_ICON_FILE_NAME;

        Uri uri = null;
        boolean isSuccessFullWriteFile = writeAppIconToFile(appIconPath, context);
        if (isSuccessFullWriteFile) {
            try {
                // insertImage copies the file into the media store and returns its URI as a
                // string, or null on failure.
                String resultURL = MediaStore.Images.Media.insertImage(context.getContentResolver(), appIconPath, APP_ICON_FILE_NAME, APP_ICON_FILE_NAME);
                if (resultURL != null) {
                    uri = Uri.parse(resultURL);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        String shareText = context.getString(R.string.share_with_friends_promo_text) + "\n" +
                CommonConstants.WEB_LINK;

        ShareUtils.share(context, uri, shareText, R.string.share_with);
    }

    private static boolean writeAppIconToFile(String filename, Context context) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_words_slova_big_jpg);

        boolean result = true;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            // 100 is the top of the 0–100 JPEG quality range that compress accepts.
            icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // The stream is closed in every case; a failure to close also counts as a failed
            // write, and the caller then skips the media store step.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
