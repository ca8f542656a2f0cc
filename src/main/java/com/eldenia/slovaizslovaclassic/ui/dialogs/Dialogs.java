package com.eldenia.slovaizslovaclassic.ui.dialogs;

import android.app.AlertDialog;
import android.text.Html;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.Strings;

/** The game's message dialogs. */
public abstract class Dialogs {

    /** Kind 3: the bonus levels after level 96 are still closed. */
    public static void show(MainActivity activity, byte kind) {
        new AlertDialog.Builder(activity).setTitle(Strings.unlockAllLevels)
                .setMessage(Html.fromHtml(Strings.unlockAllLevelsDescription)).setPositiveButton(Strings.ok, null).show();
    }

    /** The tips balance is 0: a rewarded video brings more. */
    public static void showNoTipsDialog(final MainActivity activity) {
        new AlertDialog.Builder(activity).setTitle(Strings.getHints)
                .setPositiveButton(Strings.watchVideo, (dialog, which) -> EventHelper.showRewardedVideo(activity, "get_hints"))
                .setNegativeButton(Strings.cancel, null).show();
    }
}
