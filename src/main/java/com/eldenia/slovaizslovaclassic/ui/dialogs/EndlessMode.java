package com.eldenia.slovaizslovaclassic.ui.dialogs;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

/** Endless mode: a level from a main word the player enters. */
public abstract class EndlessMode {

    public static void start(MainActivity activity) {
        // Hands over to MainActivity, which asks for the main word.
        activity.askMainWord();
    }
}
