/*
 * Looks up a word's meaning off the main thread. The constructor builds the page address with the
 * word URL-encoded. doInBackground fetches that page and returns the text of its first paragraph
 * or a fallback message. onPostExecute then shows the result in a dialog on the main thread, with
 * a button that opens the same page in a browser.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Looks up the meaning of a found word in the online dictionary and shows it, or why it cannot. */
public class DictionaryTask extends AsyncTask<Void, Void, String> {
    private static final String SITE = "poiskslov.com";

    private final MainActivity activity;
    private final String word;
    private final String page;

    public DictionaryTask(MainActivity activity, String word) {
        this.activity = activity;
        this.word = word;
        String path;
        try {
            // Encoding keeps non-ASCII letters and spaces valid in the path; the raw word is used
            // only if the encoding call throws.
            path = URLEncoder.encode(word, "UTF-8");
        } catch (IOException e) {
            path = word;
        }
        page = "http://" + SITE + "/word/" + path + "/";
    }

    /** The meaning, the text for a word the site does not know, or the one for no access. */
    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(page).openConnection();
            // Both timeouts cap how long the task can block before it falls through to the
            // no-access message.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Only a 404 counts as an unknown word; other error codes of 400 and up make
            // getInputStream throw and are reported as no access.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return Strings.wordNotInOnline;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            String html = body.toString("UTF-8");
            // Takes the text between the first <p> and the next </p>; the +3 skips the tag itself.
            // Html.fromHtml strips inner tags and entities. A page with no paragraph counts as an
            // unknown word.
            int start = html.indexOf("<p>");
            int end = html.indexOf("</p>", start);
            return start < 0 || end < 0 ? Strings.wordNotInOnline : Html.fromHtml(html.substring(start + 3, end)).toString().trim();
        } catch (IOException e) {
            return Strings.noOnlineDictionaryAccess;
        } finally {
            if (connection != null) {
                // disconnect runs on every path, including the early 404 return.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String meaning) {
        new AlertDialog.Builder(activity).setTitle(String.format(Strings.meaningOfWord, word)).setMessage(meaning)
                .setNeutralButton(Strings.checkMeaningIn + " " + SITE, (dialog, which) -> {
                    try {
                        // The browser gets the same page address that the task fetched.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
                    } catch (android.content.ActivityNotFoundException e) {
                        // Without a browser, the tap is only logged and the dialog closes.
                        Logger.log("No browser for " + page);
                    }
                })
                .setPositiveButton(Strings.ok, null).show();
    }
}
