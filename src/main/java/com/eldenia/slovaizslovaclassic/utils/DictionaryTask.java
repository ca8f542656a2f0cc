package com.eldenia.slovaizslovaclassic.utils;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

/** Looks up the meaning of a found word and shows it. */
public class DictionaryTask extends AsyncTask<Void, Void, String> {
    private final MainActivity activity;
    private final String word;

    public DictionaryTask(MainActivity activity, String word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    protected String doInBackground(Void... params) {
        return GameDictionary.getHint(word);
    }

    @Override
    protected void onPostExecute(String meaning) {
        new AlertDialog.Builder(activity).setTitle(String.format(Strings.meaningOfWord, word))
                .setMessage(meaning == null ? Strings.hintNotFound : meaning)
                .setPositiveButton(Strings.ok, null).show();
    }
}
