/*
 * Shows word hints in alert dialogs. showWordHint formats the word's length with its
 * GameDictionary hint. When asked, it also appends an ad offer whose links are swapped for spans
 * that run EventHelper.maybeShowInterstitial and then reveal the first letter in the same
 * TextView. showGivenHints lists the hints of several words under a heading.
 */
package com.eldenia.slovaizslovaclassic.ui.dialogs;

import android.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.GameDictionary;
import com.eldenia.slovaizslovaclassic.utils.Strings;

import java.util.ArrayList;
import java.util.List;

/** The hint dialog: the meaning of a word still hidden. */
public abstract class Feedback {

    /** With the ad option, a link behind an ad shows the word's first letter as well. */
    public static void showWordHint(final MainActivity activity, final String word, boolean withAdOption) {
        // The whole formatted text is escaped, so any markup in it or in the hint shows up as
        // literal text after Html.fromHtml.
        final String meaning = TextUtils.htmlEncode(String.format(Strings.letterWordWithMeaning, word.length(), GameDictionary.getHint(word)));
        final TextView text = new TextView(activity);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(Html.fromHtml(meaning));
        if (withAdOption) {
            // The offer string is appended unescaped, so its markup, links included, is parsed.
            SpannableString offer = new SpannableString(Html.fromHtml(meaning + "<br>" + Strings.startsWithLetterAd));
            // Each URLSpan is replaced by a ClickableSpan over the same range, so a tap runs the
            // ad gate instead of opening the link.
            for (URLSpan link : offer.getSpans(0, offer.length(), URLSpan.class)) {
                offer.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // The callback replaces the whole text, offer included, with the meaning
                        // plus the uppercased first letter. The word must not be empty, or
                        // substring throws.
                        EventHelper.maybeShowInterstitial(activity, "hint_or_tips_button", () -> text.setText(Html.fromHtml(meaning + "<br>"
                                + String.format(Strings.startsWithLetter, word.substring(0, 1).toUpperCase()))));
                    }
                }, offer.getSpanStart(link), offer.getSpanEnd(link), 0);
                offer.removeSpan(link);
            }
            text.setText(offer);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        new AlertDialog.Builder(activity).setTitle(Strings.hintLabel).setView(text)
                .setPositiveButton(Strings.ok, null).show();
    }

    /** Every hint already handed out in this level. */
    public static void showGivenHints(MainActivity activity, List<String> words) {
        List<String> lines = new ArrayList<String>();
        lines.add(Strings.allHintsShown);
        for (String word : words) {
            lines.add(String.format(Strings.letterWordWithMeaning, word.length(), GameDictionary.getHint(word)));
        }
        // Lines are plain text joined by newlines; unlike showWordHint, nothing here is escaped or
        // parsed as HTML.
        new AlertDialog.Builder(activity).setTitle(Strings.hintLabel).setMessage(TextUtils.join("\n", lines))
                .setPositiveButton(Strings.ok, null).show();
    }
}
