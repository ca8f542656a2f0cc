package com.eldenia.slovaizslovaclassic.ui.dialogs;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.GameDictionary;
import com.eldenia.slovaizslovaclassic.utils.Strings;

import java.util.ArrayList;
import java.util.List;

/** The hint dialog: the meaning of a word still hidden. */
public abstract class Feedback {

    public static void showFoundWord(MainActivity activity, String word, boolean withAdOption) {
        new AlertDialog.Builder(activity).setTitle(Strings.hintLabel)
                .setMessage(String.format(Strings.letterWordWithMeaning, word.length(), GameDictionary.getHint(word)))
                .setPositiveButton(Strings.ok, null).show();
    }

    /** Every hint already handed out in this level. */
    public static void showFoundWords(MainActivity activity, List<String> words) {
        List<String> lines = new ArrayList<String>();
        for (String word : words) {
            lines.add(String.format(Strings.letterWordWithMeaning, word.length(), GameDictionary.getHint(word)));
        }
        new AlertDialog.Builder(activity).setTitle(Strings.hintLabel).setMessage(TextUtils.join("\n", lines))
                .setPositiveButton(Strings.ok, null).show();
    }
}
