/*
 * Asks a yes/no question. Yes opens a second dialog whose appeal text is filled with the app's
 * label from the package manager, and whose rate button calls Dialogs.openStore, so the store
 * launch carries RATE_REQUEST and its result returns to the activity. No and Cancel only close
 * their dialog.
 */
package com.eldenia.slovaizslovaclassic.ui.dialogs;

import android.app.AlertDialog;
import android.text.Html;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.Strings;

/** The question whether the player likes the game; a yes asks for a rating in the store. */
public abstract class Popups {

    public static void showRateAppPopup(final MainActivity activity) {
        new AlertDialog.Builder(activity).setTitle(Strings.likeGameQuestion)
                .setPositiveButton(Strings.yes, (dialog, which) -> new AlertDialog.Builder(activity).setTitle(Strings.rateGameAction)
                        .setMessage(Html.fromHtml(String.format(Strings.rateGameAppeal, activity.getApplicationInfo().loadLabel(activity.getPackageManager()))))
                        .setPositiveButton(Strings.rateGameAction, (d, w) -> Dialogs.openStore(activity))
                        .setNegativeButton(Strings.cancel, null).show())
                .setNegativeButton(Strings.no, null).show();
    }
}
