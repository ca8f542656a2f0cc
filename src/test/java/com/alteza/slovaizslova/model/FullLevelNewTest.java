/*
 * Builds levels from JSON with 20 regular words and a given number of them opened, then checks
 * FullLevelNew's rules: twelve opened words complete a level, and stars step up at 12, 16 and 20.
 */
package com.alteza.slovaizslova.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class FullLevelNewTest {

    /** A level as putLevels stores it: 20 regular words, the number as a quoted string. */
    private static FullLevelNew level(int opened) {
        StringBuilder json = new StringBuilder("{\"mainWord\":\"наркомат\",\"words\":[");
        for (int i = 0; i < 20; i++) {
            json.append(i == 0 ? "" : ",").append("\"w").append(i).append('"');
        }
        json.append("],\"words2\":[\"арка\"],\"openedWords\":[");
        for (int i = 0; i < opened; i++) {
            json.append(i == 0 ? "" : ",").append("\"w").append(i).append('"');
        }
        // The number goes in as the string "7"; the last assertion reads it back as the int 7.
        return new Gson().fromJson(json.append("],\"number\":\"7\"}").toString(), FullLevelNew.class);
    }

    @Test
    public void twelveWordsCompleteALevelAndStarsGrowWithTheWordsFound() {
        // Pairs of opened count and stars; 21 opens a word outside the list and still yields 3.
        int[][] openedToStars = {{0, 0}, {11, 0}, {12, 1}, {15, 1}, {16, 2}, {19, 2}, {20, 3}, {21, 3}};
        for (int[] pair : openedToStars) {
            FullLevelNew level = level(pair[0]);
            level.recalcStars();
            assertEquals("stars for " + pair[0], pair[1], level.getStars());
            assertEquals(pair[0] >= 12, level.isLevelCompleated());
            // Words still needed are 12 minus the opened count, floored at 0: 5 opened gives 7,
            // and 15 gives 0.
            assertEquals(Math.max(0, 12 - pair[0]), level.getWordsNumberForCompleteLevel());
        }
        assertEquals(7, level(0).getNumber());
    }
}
