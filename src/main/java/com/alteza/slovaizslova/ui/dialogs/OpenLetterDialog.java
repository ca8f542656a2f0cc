/*
 * Shows a dialog for word, one of the words tied to mainWord, with one tile per letter: letters
 * already opened show their letter image, the rest show a question mark. Tapping a tile asks
 * OpenedLettersUtil to open that letter. On success the tile shows the letter and one tip is taken
 * from "s10", never going below zero. The current GameScene is then told to mark the letter and
 * refresh, and that work runs on the update thread. Only one such dialog is kept, in a static
 * field that each show call replaces.
 */
package com.alteza.slovaizslova.ui.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.scenes.BaseScene;
import com.alteza.slovaizslova.scenes.GameScene;
import com.alteza.slovaizslova.utils.HelperUtils;
import com.alteza.slovaizslova.utils.OpenedLettersUtil;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.SoundManager;
import com.alteza.slovaizslova.utils.WordsOpenedLetters;
import com.alteza.slovaizslova.utils.WordsOpenedLettersContainer;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class OpenLetterDialog {

    /**
     * Holds the dialog from the latest show call, kept so that the next call can dismiss it.
     */
    private static Dialog dialog;

    public static void show(final MainActivity activity, final String mainWord, final String word) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Dismisses the previous dialog so at most one is on screen; on the first call the
                // field is still null, and the exception that causes is caught and printed.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog = new Dialog(activity, R.style.cust_dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.open_letter_dialog_content_view);
                dialog.setCancelable(true);

                // Sizes are in dp here and are converted to pixels below. Width grows with word
                // length, from 150 dp for two letters to 450 dp for nine; any other length keeps
                // width 0 and a null background image.
                int bgWidth = 0;
                int bgHeight = 90;
                Resources r = activity.getResources();
                Drawable bgDrawable = null;
                int length = word.length();

                if (length == 2) {
                    bgWidth = 150;
                    bgDrawable = r.getDrawable(R.drawable.message_bg_2);
                } else if (length == 3) {
                    bgWidth = 220;
                    bgDrawable = r.getDrawable(R.drawable.message_bg_3);
                } else if (length == 4) {
                    bgWidth = 240;
                    bgDrawable = r.getDrawable(R.drawable.message_bg_4);
                } else if (length == 5) {
                    bgWidth = 280;
                    bgDrawable = r.getDrawable(R.drawable.message_bg_5);
                } else if (length == 6) {
                    bgWidth = 310;
                    bgDrawable = r.getDrawable(R.drawable.message_bg_6);
                } else if (length == 7) {
                    bgWidth = 350;
                    bgDrawable = r.getDrawable(R.drawable.message_bg_7);
                } else if (length == 8) {
                    bgWidth = 410;
                    bgDrawable = r.getDrawable(R.drawable.message_bg_8);
                } else if (length == 9) {
                    bgWidth = 450;
                    bgDrawable = r.getDrawable(R.drawable.message_bg_9);
                }

                ImageView bg = (ImageView) dialog.findViewById(R.id.bg_id);
                bg.setImageDrawable(bgDrawable);

                bgWidth = HelperUtils.dpToPx(bgWidth, activity);
                bgHeight = HelperUtils.dpToPx(bgHeight, activity);
                RelativeLayout bgContainer = (RelativeLayout) dialog.findViewById(R.id.open_letter_bg_container);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                bgContainer.setLayoutParams(layoutParams);

                final Gson gson = new Gson();
                // The loop keeps the opened-letter list of the last entry whose word equals word,
                // or null if no entry matches, in which case every tile starts hidden.
                final WordsOpenedLettersContainer wordsOpenedLettersContainer = OpenedLettersUtil.loadWordsOpenedLetters(activity, mainWord, gson);
                List<WordsOpenedLetters> mainWordToWordsOpenedLetters = wordsOpenedLettersContainer.getMainWordToWordsOpenedLetters();
                List<Integer> openedLetters = null;
                for (WordsOpenedLetters wordsOpenedLetters : mainWordToWordsOpenedLetters) {
                    if (word.equals(wordsOpenedLetters.getWord())) {
                        openedLetters = wordsOpenedLetters.getOpenedLetters();
                    }
                }
                Drawable questionDrawable = null;
                // The question-mark image is read from assets; if reading fails it stays null and
                // hidden tiles show no image.
                try (InputStream stream = activity.getAssets().open("gfx/game/buttons/question.png")) {
                    questionDrawable = Drawable.createFromStream(stream, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LinearLayout lettersContainer = (LinearLayout) dialog.findViewById(R.id.letters_container);
                for (int i = 0; i < word.length(); i++) {
                    ImageView iv = new ImageView(activity);
                    // Each tile is a 45 dp square.
                    int widthAndHeight = HelperUtils.dpToPx(45, activity);
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
                    iv.setLayoutParams(parms);
                    // The tile's index is stored as its tag so the listener can tell which letter
                    // was tapped.
                    iv.setTag(i);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View imageView) {
                            SoundManager.playButtonSound();

                            final int letterNumber = (Integer) imageView.getTag();
                            // When openLetter returns false, the tap only plays the sound and the
                            // dialog stays open.
                            boolean isLetterOpened = OpenedLettersUtil.openLetter(activity, mainWord, word, letterNumber, gson);
                            if (isLetterOpened) {
                                ((ImageView) imageView).setImageDrawable(ResourcesManager.getDrawableByLetter("" + word.charAt(letterNumber)));

                                final BaseScene currentScene = SceneManager.getCurrentScene();
                                if (currentScene instanceof GameScene) {
                                    // Tip and scene changes run on the activity's update thread;
                                    // decreaseTipsCount runs before updateNoIdeas, so the refresh
                                    // happens after the stored count drops.
                                    activity.runOnUpdateThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            decreaseTipsCount(activity);
                                            ((GameScene) currentScene).updateOpenedLetters(word, letterNumber);

                                            ((GameScene) currentScene).updateNoIdeas();
                                        }
                                    });
                                }

                                // The dialog closes after one letter is opened, so each show call
                                // opens at most one letter.
                                dialog.dismiss();
                            }
                        }
                    });

                    if (openedLetters != null && openedLetters.contains(i)) {
                        iv.setImageDrawable(ResourcesManager.getDrawableByLetter("" + word.charAt(i)));
                    } else {
                        iv.setImageDrawable(questionDrawable);
                    }

                    lettersContainer.addView(iv);
                }

                dialog.show();
            }
        });
    }

    /**
     * Takes one tip from "s10", starting from CommonConstants.DEFAULT_TIPS_COUNT when the key is
     * absent; at zero nothing is written, so the count never goes negative.
     */
    private static void decreaseTipsCount(MainActivity activity) {
        SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        int initialTipsCount = preferences.getInt("s10", CommonConstants.DEFAULT_TIPS_COUNT);
        if (initialTipsCount > 0) {
            initialTipsCount--;
            editor.putInt("s10", initialTipsCount);
            editor.commit();
        }
    }

}
