package com.eldenia.slovaizslovaclassic.utils;

/** The name of a stored preference. */
public class PreferenceKey {
    private final String key;

    public PreferenceKey(String key) {
        this.key = key;
    }

    /**
     * Changing the string makes every value stored under the old name unreadable.
     */
    public String key() {
        return key;
    }
}
