package com.eldenia.slovaizslovaclassic.utils;

/** Preference keys the screens share. */
public abstract class PrefKeys {
    /** The levels page shown last (32 levels a page). */
    public static final PreferenceKey currentPage = new PreferenceKey("current_page");
    /** Level 96, the end of the main part, was completed. */
    public static final PreferenceKey level96Key = new PreferenceKey("level_96");
}
