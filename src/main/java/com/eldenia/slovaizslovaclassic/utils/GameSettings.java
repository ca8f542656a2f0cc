package com.eldenia.slovaizslovaclassic.utils;

/** Switches for testing the game by hand. */
public abstract class GameSettings {
    /** Shortens the hint countdown to 10 seconds. */
    public static boolean debugMode;
    /** Opens every level. */
    public static boolean unlockAll;
}
