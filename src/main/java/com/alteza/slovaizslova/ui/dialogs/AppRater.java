/*
 * Decides when to ask the player to rate the app and shows that prompt, keeping its state in
 * shared preferences. Key s1 marks the prompt as finished for good, s2 counts launches and s3
 * holds the first-launch time in milliseconds. appClosed increments the count, while appLaunched
 * checks it and the elapsed time and opens showRateAppDialog, whose buttons update those keys.
 * appLaunched must run before showRateAppDialog, because it stores the static context the dialog
 * uses.
 */
package com.alteza.slovaizslova.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.utils.GooglePlayOpener;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

public class AppRater {
    private final static String MARKET_APP_LINK = "market://details?id=com.alteza.slovaizslova";
    private final static String WEB_APP_LINK = "https://play.google.com/store/apps/details?id=com.alteza.slovaizslova";
    private final static int APP_LAUNCHES_TO_SHOW_DIALOG = 4;
    /**
     * 86,400,000 ms per day fits an int, and two days give 172,800,000, which is also within int
     * range.
     */
    private final static int MS_BY_DAYS = 1000 * 60 * 60 * 24;
    private final static int DAYS_IN_LAUNCHES = 2;
    private final static long MS_BY_DAYS_IN_LAUNCHES = DAYS_IN_LAUNCHES * MS_BY_DAYS; // 2 days
    /**
     * Set only by appLaunched; showRateAppDialog depends on it being non-null.
     */
    private static Context context;

    public static void appLaunched(Context context) {
        AppRater.context = context;
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
        if (prefs.getBoolean("s1", false)) {
            return; // show dialog only one time
        }

        SharedPreferences.Editor editor = prefs.edit();

        // A missing count reads as 1, so with the threshold of 4 the first prompt needs three
        // appClosed calls.
        long appLaunches = prefs.getLong("s2", 1);
        long dateFirstLaunch = prefs.getLong("s3", 0);

        // Zero means no first launch has been recorded yet; the current time is saved once and
        // kept after that.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("s3", dateFirstLaunch);
            editor.commit();
        }

        // Wait at least n days + n launches before prompting
        if (appLaunches >= APP_LAUNCHES_TO_SHOW_DIALOG) {
            // Both conditions must hold; for example, 5 launches with only one day since the first
            // launch shows nothing.
            if (System.currentTimeMillis() >= dateFirstLaunch +
                    MS_BY_DAYS_IN_LAUNCHES) {
                showRateAppDialog();
            }
        }
    }


    public static void appClosed(Context context) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);

        // Once s1 is set, counting stops as well as prompting.
        if (prefs.getBoolean("s1", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        long appLaunches = prefs.getLong("s2", 1);
        // The count grows here rather than on launch, so a launch counts only once the app is
        // closed.
        appLaunches++;
        editor.putLong("s2", appLaunches);
        editor.commit();
    }

    public static void showRateAppDialog() {
        String title = context.getResources().getString(R.string.like_the_game);

        final Dialog dialog = new Dialog(context, R.style.cust_dialog);
        dialog.setContentView(R.layout.rate_app_dialog_content_view);
        dialog.setTitle(title);
        // Not cancelable, so the dialog closes only through one of its buttons.
        dialog.setCancelable(false);

        Button rateNow = (Button) dialog.findViewById(R.id.rate_now_button);
        Button rateLater = (Button) dialog.findViewById(R.id.rate_later_button);
        Button noThanks = (Button) dialog.findViewById(R.id.no_thanks_button);
        ImageView googlePlayButton = (ImageView) dialog.findViewById(R.id.google_play_button);

        // The store badge acts the same as rate now: it opens the store listing (market link, or
        // the web link as fallback) and sets s1 so that no prompt follows.
        googlePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GooglePlayOpener.openMarketOrWeb(context, MARKET_APP_LINK, WEB_APP_LINK);
                SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.putBoolean("s1", true);
                    editor.commit();
                }
            }
        });

        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GooglePlayOpener.openMarketOrWeb(context, MARKET_APP_LINK, WEB_APP_LINK);
                SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.putBoolean("s1", true);
                    editor.commit();
                }
            }
        });

        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    // Resetting the count to 0 means four more appClosed calls before the
                    // threshold of 4 is met again; the first-launch time stays, so the two-day
                    // wait is already satisfied.
                    editor.putLong("s2", 0);
                    editor.commit();
                }
            }
        });

        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    // Declining sets s1 just as rating does, which ends all future prompts.
                    editor.putBoolean("s1", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
