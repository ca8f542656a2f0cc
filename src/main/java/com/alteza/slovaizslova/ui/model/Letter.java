/*
 * Draws one letter slot of a word as a scene entity: an underline sprite while the letter is
 * hidden, a text of the letter once it is opened, and a placeholder sprite used in tips mode. The
 * text and the placeholder are created only the first time they must show, then toggled with
 * setVisible and setIgnoreUpdate so hidden children skip updates. showLetter, tipsMode and
 * openLetter each recompute visibility from isLetterOpened and the flags passed in.
 */
package com.alteza.slovaizslova.ui.model;

import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class Letter extends Entity {

    private Text letter;
    private Sprite unknownLetter;
    private String letterChar;
    private Sprite dot;
    private boolean isLetterOpened;

    public Letter(String letterChar, boolean wordsShowed, boolean isLetterOpened) {
        this.letterChar = letterChar;
        this.isLetterOpened = isLetterOpened;
        dot = new Sprite(0, 0, ResourcesManager.underline, ResourcesManager.vbom);
        dot.setPosition(0, 0);
        attachChild(dot);
        setScale(0.9f);
        showLetter(wordsShowed);
    }

    private void createUnknownLetter() {
        unknownLetter = new Sprite(0, 0, ResourcesManager.letter, ResourcesManager.vbom);
        attachChild(unknownLetter);
    }

    private void createLetter() {
        letter = new Text(0, 0, ResourcesManager.letterFontNotActive, letterChar, ResourcesManager.vbom);
        letter.setScale(0.8f);
        attachChild(letter);
        // getWidth() here is the fixed slot width 28, so a 16-wide text is centred at x = (28 + 4
        // - 16) / 2 = 10; y = -10 lifts it above the underline.
        letter.setPosition((getWidth() + 4 - letter.getWidth()) / 2, -10);
    }

    public void showLetter(boolean wordsShowed) {
        // The underline shows only for a closed letter while words are hidden; the letter text
        // shows only for an opened letter while words are hidden. When wordsShowed is true both
        // are hidden.
        final boolean dotVisible = isLetterOpened || wordsShowed ? false : true;
        final boolean letterVisible = isLetterOpened && !wordsShowed;

        if(letter == null && letterVisible) {
            createLetter();
        } else if (letter != null){
            letter.setVisible(letterVisible);
            letter.setIgnoreUpdate(!letterVisible);
        }

        dot.setVisible(dotVisible);
        dot.setIgnoreUpdate(dotVisible ? false : true);
    }

    /**
     * Needs tipsMode(true) to have run first, since unknownLetter is only created there.
     */
    public void openLetter() {
        isLetterOpened = true;
        unknownLetter.setVisible(false);
        unknownLetter.setIgnoreUpdate(true);
        showLetter(false);
    }

    /**
     * Fixed slot width of 28 units, used by Word to space letters and here to centre the text.
     */
    public static int getWidth() {
        return 20 + 8;
    }

    public void tipsMode(boolean tipsMode) {
        // An opened letter ignores tips mode, so its text stays as showLetter left it.
        if (!isLetterOpened) {
            if (unknownLetter == null && tipsMode) {
                createUnknownLetter();
            } else if (unknownLetter != null){
                unknownLetter.setVisible(tipsMode);
                unknownLetter.setIgnoreUpdate(tipsMode ? false : true);
            }

            dot.setVisible(tipsMode ? false : true);
            dot.setIgnoreUpdate(tipsMode);
        }
    }

    public boolean isLetterOpened() {
        return isLetterOpened;
    }
}
