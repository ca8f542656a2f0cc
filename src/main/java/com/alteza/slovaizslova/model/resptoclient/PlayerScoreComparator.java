/*
 * Orders PlayerScoreTO objects by opened words count, highest first.
 */
package com.alteza.slovaizslova.model.resptoclient;

import java.util.Comparator;

public class PlayerScoreComparator implements Comparator<PlayerScoreTO>
{
    @Override
    public int compare(PlayerScoreTO result1, PlayerScoreTO result2)
    {
        // Negating the ascending comparison reverses it. Counts 7 and 3 give a positive result,
        // which is negated, so 7 sorts before 3. Equal counts give 0.
        return -Integer.valueOf(result1.getOpenedWordsCount()).compareTo(result2.getOpenedWordsCount());
    }
}
