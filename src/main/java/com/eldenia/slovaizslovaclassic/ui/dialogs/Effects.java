package com.eldenia.slovaizslovaclassic.ui.dialogs;

import android.app.AlertDialog;
import android.text.Html;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.Strings;

/** The celebrations of the game's milestones: 1 the main part (level 96), 2 the first season (192), 4 the whole game (384). */
public abstract class Effects {

    public static void play(MainActivity activity, byte kind) {
        // Any kind other than 1 or 2 shows the whole-game message, so 4 and unknown values alike.
        String text = kind == 1 ? Strings.mainPartCompleted : kind == 2 ? Strings.firstSeasonCompleted : Strings.gameFullyCompleted;
        new AlertDialog.Builder(activity).setTitle(Strings.congratulations).setMessage(Html.fromHtml(text))
                .setPositiveButton(Strings.ok, null).show();
    }
}
