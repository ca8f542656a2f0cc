/*
 * Lays out one word on the game scene as two full-word texts at the origin and a row of Letter
 * slots beneath them. The active-font text shows when words are shown and the word is opened, the
 * inactive-font text when words are shown but the word is not opened, and otherwise the letters
 * carry the display. Both texts are registered as touch areas: tapping a visible word opens a
 * lookup page for it in the browser, and tapping the hidden word in tips mode opens the
 * letter-opening dialog. showWord, tipsMode and openLetter push state down to the letters.
 */
package com.alteza.slovaizslova.ui.model;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.scenes.GameScene;
import com.alteza.slovaizslova.ui.dialogs.OpenLetterDialog;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SoundManager;

import java.util.LinkedList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class Word extends Entity {
    private List<Letter> letters = new LinkedList<Letter>();
    private final String word;
    private Text openedWordText;
    private Text closedWordText;

    public Word(GameScene gameScene, final MainActivity activity, final String mainWord, final String word,
                boolean wordsShowed, final List<Integer> openedLetters) {
        this.word = word;
        openedWordText = new Text(0, 0, ResourcesManager.letterFontActive, word, ResourcesManager.vbom) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Only action-down counts, so one tap fires once; taps are ignored while the
                // entity two levels up is hidden, which requires the Word to be attached at least
                // that deep.
                if (pSceneTouchEvent.isActionDown() && getParent().getParent().isVisible()) {
                    if(openedWordText.isVisible()) {
                        SoundManager.playButtonSound();
                        Uri uri = Uri.parse("http://poiskslov.com/word/" + word + "/");
                        if (uri != null) {
                            Intent brouserIntent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                activity.startActivity(brouserIntent);
                            } catch (Exception e){
                                Log.e("Error", "Can not open brouser for check word meaning.");
                            }
                        }
                    } else if (!openedWordText.isVisible() && !closedWordText.isVisible() && tipsMode){
                        SoundManager.playButtonSound();
                        OpenLetterDialog.show(activity, mainWord, word);
                    }
                }

                // Returns whatever the base class reports, whichever branch ran.
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        // Initially the active text follows wordsShowed and the inactive one stays hidden until
        // showWord chooses between them.
        openedWordText.setVisible(wordsShowed);
        openedWordText.setIgnoreUpdate(wordsShowed ? false : true);
        gameScene.registerTouchArea(openedWordText);

        closedWordText = new Text(0, 0, ResourcesManager.letterFontNotActive, word, ResourcesManager.vbom) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown() && getParent().getParent().isVisible()) {
                    if(closedWordText.isVisible()) {
                        SoundManager.playButtonSound();
                        Uri uri = Uri.parse("http://poiskslov.com/word/" + word + "/");
                        if (uri != null) {
                            Intent brouserIntent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                activity.startActivity(brouserIntent);
                            } catch (Exception e){
                                Log.e("Error", "Can not open brouser for check word meaning.");
                            }
                        }
                    }
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        closedWordText.setVisible(false);
        closedWordText.setIgnoreUpdate(true);
        gameScene.registerTouchArea(closedWordText);

        attachChild(openedWordText);
        attachChild(closedWordText);

        for(int i = 0; i < word.length(); i++) {
            // Slots start at x = -2 and step by 28, so slot 3 sits at 28 * 3 - 2 = 82, at y = 14
            // below the word texts.
            final int lx = Letter.getWidth() * i - 2;
            // A null openedLetters means no letter starts opened; entries are 0-based positions in
            // word.
            final boolean letterOpened = openedLetters == null ? false : openedLetters.contains(i);
            final Letter letter = new Letter(String.valueOf(word.charAt(i)), wordsShowed, letterOpened);
            letters.add(letter);
            letter.setPosition(lx, 14);
            attachChild(letter);
        }
    }

    private boolean opened;
    /**
     * The stored opened flag later makes tipsMode ignore calls for this word.
     */
    public void showWord(boolean wordsShowed, boolean opened) {
        this.opened = opened;
        openedWordText.setVisible(wordsShowed && opened);
        closedWordText.setVisible(wordsShowed && !opened);
        openedWordText.setIgnoreUpdate(wordsShowed && opened ? false : true);
        closedWordText.setIgnoreUpdate(wordsShowed && !opened ? false : true);

        for(Letter letter : letters) {
            letter.showLetter(wordsShowed);
        }
    }

    public String getWord() {
        return word;
    }

    @Override
    public String toString() {
        return word;
    }

    private boolean tipsMode = false;
    /**
     * Ignored once showWord has marked the word opened; otherwise the flag is kept for the touch
     * handler and passed to every letter.
     */
    public void tipsMode(boolean tipsMode) {
        if (!opened) {
            this.tipsMode = tipsMode;
            for (Letter letter : letters) {
                letter.tipsMode(tipsMode);
            }
        }
    }

    /**
     * letterNumber is a 0-based position; one outside 0..length-1 makes List.get throw.
     */
    public void openLetter(int letterNumber) {
        letters.get(letterNumber).openLetter();
    }

    /**
     * Also true for an empty word, since the loop finds no closed letter.
     */
    public boolean isAllLetterOpened() {
        for (Letter letter : letters) {
            if (!letter.isLetterOpened()) {
                return false;
            }
        }
        return true;
    }
}
