/*
 * Builds the game's dialogs on top of MainActivity. show gives a plain alert, and showNoTipsDialog
 * fills a layout of buttons through button, each of which closes the dialog before running its
 * action. shareIntent builds plain-text send intents. storeLink and openStore point at the game's
 * store page using the app's package name. The share-with-friends and rating launches carry the
 * request codes above, so their results come back tagged with them.
 */
package com.eldenia.slovaizslovaclassic.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.alteza.slovaizslova.R;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.Strings;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

/** The game's message dialogs. */
public abstract class Dialogs {

    /** Request codes whose results the level screen rewards: a share, a rating. */
    public static final int SHARE_REQUEST = 325;
    public static final int RATE_REQUEST = 326;

    /** Kind 3: the bonus levels after level 96 are still closed. */
    public static void show(MainActivity activity, byte kind) {
        // Html.fromHtml lets the description string carry markup.
        new AlertDialog.Builder(activity).setTitle(Strings.unlockAllLevels)
                .setMessage(Html.fromHtml(Strings.unlockAllLevelsDescription)).setPositiveButton(Strings.ok, null).show();
    }

    /**
     * The tips balance is 0: a rewarded video (when one is loaded), asking friends, a share (+2 once in
     * 24 hours), a rating (+5, once) or a purchase bring more.
     */
    public static void showNoTipsDialog(final MainActivity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(Strings.getHints);
        dialog.setContentView(R.layout.get_tips_dialog_content_view);
        SharedPreferences prefs = SecurePrefs.getPreferences(activity);
        // The listener is set before the loaded check, so the item has it whether it stays visible
        // or is hidden next.
        button(dialog, R.id.watch_video_button, Strings.watchVideo, v -> EventHelper.showRewardedVideo(activity, "get_hints"));
        // Checked once when the dialog opens, so a video that loads later does not reveal the
        // item.
        if (!EventHelper.isRewardedVideoLoaded()) {
            dialog.findViewById(R.id.watch_video_item).setVisibility(View.GONE);
        }
        button(dialog, R.id.ask_friends_button, Strings.askFriendsHelp,
                v -> activity.startActivity(Intent.createChooser(shareIntent(Strings.helpGuessRemaining), Strings.shareVia)));
        // Only this share goes through startActivityForResult with SHARE_REQUEST; asking friends
        // uses startActivity and returns no result.
        button(dialog, R.id.share_with_friends_button, Strings.recommendToFriends, v -> activity.startActivityForResult(
                Intent.createChooser(shareIntent(String.format(Strings.shareMessage, storeLink(activity))), Strings.shareVia), SHARE_REQUEST));
        button(dialog, R.id.rate_app_button, Strings.rateGameAction, v -> openStore(activity));
        // When the s12 flag in the secure preferences is set, the rate item is hidden; the default
        // of false keeps it shown.
        if (prefs.getBoolean("s12", false)) {
            dialog.findViewById(R.id.rate_app_item).setVisibility(View.GONE);
        }
        button(dialog, R.id.buy_tips_button, Strings.buyHints, v -> activity.getBillingManager().launchPurchaseFlow("buy_tips_100"));
        dialog.show();
    }

    /**
     * Dismissing before the action means the dialog is already closed when the action starts
     * another screen or flow. The id must exist in the layout, since findViewById returns null
     * otherwise and setText would then throw.
     */
    private static void button(final Dialog dialog, int id, String text, final View.OnClickListener action) {
        Button button = dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            action.onClick(v);
        });
    }

    private static Intent shareIntent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private static String storeLink(MainActivity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    /** The game's page in the store app, or on the web without it; the result is the rating's. */
    static void openStore(MainActivity activity) {
        try {
            // Tries the store app's market scheme first. If no activity handles it, the same page
            // opens through the web address, still with RATE_REQUEST.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())), RATE_REQUEST);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))), RATE_REQUEST);
        }
    }
}
