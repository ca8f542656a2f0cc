package com.eldenia.slovaizslovaclassic.ui.dialogs;

import android.app.AlertDialog;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.Strings;

/** The question whether the player likes the game, before asking for a rating. */
public abstract class Popups {

    public static void showHintPopup(MainActivity activity) {
        new AlertDialog.Builder(activity).setTitle(Strings.likeGameQuestion)
                .setPositiveButton(Strings.yes, null).setNegativeButton(Strings.no, null).show();
    }
}
