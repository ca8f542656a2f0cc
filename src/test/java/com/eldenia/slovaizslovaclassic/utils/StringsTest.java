/*
 * Checks the language Strings.loadStrings picks from the preferences it is given and the default
 * locale. A saved language beats the device, a Ukrainian device falls to Russian and a German one
 * to English, and both languages list game names at the same indices.
 */
package com.eldenia.slovaizslovaclassic.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StringsTest {
    /**
     * Read when JUnit creates the instance for a test, before that test changes the locale.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);

    @After
    public void restoreLocale() {
        // Without this, a changed default locale would carry into later tests in the same JVM.
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void savedLanguageWinsOverDevice() {
        Locale.setDefault(new Locale("ru"));
        Strings.saveLanguage(prefs, "en");
        Strings.loadStrings(prefs);
        assertEquals("en", Strings.language);
        assertEquals("PLAY", Strings.play);

        // A saved "de" stays the language, while the text checked is English.
        Strings.saveLanguage(prefs, "de");
        Strings.loadStrings(prefs);
        assertEquals("de", Strings.language);
        assertEquals("Hint not found...", Strings.hintNotFound);
    }

    @Test
    public void withoutSavedLanguageTheDeviceDecides() {
        // No saved language is written here, so the locale alone decides: "uk" maps to Russian.
        Locale.setDefault(new Locale("uk"));
        Strings.loadStrings(prefs);
        assertEquals("ru", Strings.language);
        assertEquals("Подсказка не найдена...", Strings.hintNotFound);

        Locale.setDefault(Locale.GERMAN);
        Strings.loadStrings(prefs);
        assertEquals("en", Strings.language);
        assertEquals("SEASON", Strings.seasonTitle);
    }

    @Test
    public void gameNamesHaveTheSameIndicesInBothLanguages() {
        Strings.saveLanguage(prefs, "ru");
        Strings.loadStrings(prefs);
        String[] russian = Strings.gameNames;
        Strings.saveLanguage(prefs, "en");
        Strings.loadStrings(prefs);
        assertEquals(russian.length, Strings.gameNames.length);
        assertEquals("CROSSWORD", Strings.gameNames[2]);
        assertEquals("WORD TOWER", Strings.gameNames[4]);
    }
}
