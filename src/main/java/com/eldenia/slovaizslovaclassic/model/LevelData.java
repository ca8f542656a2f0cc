package com.eldenia.slovaizslovaclassic.model;

import com.eldenia.slovaizslovaclassic.utils.LevelsManagerV2;

/**
 * The state of one level: its number (-1 for endless and multiplayer levels), main word and found
 * words count. No star until the level is completed, three once as many words are found as the
 * level counts for three stars, two from halfway between.
 */
public class LevelData {
    private final int number;
    private final String mainWord;
    private final int threeStarsWords;
    private int openedWordsCount;
    private int stars;

    public LevelData(int number, String mainWord, int threeStarsWords, int openedWordsCount) {
        this.number = number;
        this.mainWord = mainWord;
        this.threeStarsWords = threeStarsWords;
        this.openedWordsCount = openedWordsCount;
        recalculateStars();
    }

    public int getNumber() {
        return number;
    }

    public String getMainWord() {
        return mainWord;
    }

    public int getStars() {
        return stars;
    }

    public int getOpenedWordsCount() {
        return openedWordsCount;
    }

    /**
     * Stars are not updated here; call recalculateStars after changing the count.
     */
    public void setOpenedWordsCount(int openedWordsCount) {
        this.openedWordsCount = openedWordsCount;
    }

    public boolean isLevelCompleted(int wordsNeeded) {
        return openedWordsCount >= wordsNeeded;
    }

    /**
     * Midpoint of the words needed and the three-star count, rounded down: needing 10 with 20 for
     * three stars gives 15.
     */
    public int getTwoStarsOpenedWordsCount() {
        return (LevelsManagerV2.wordsFor(number) + getThreeStarsOpenedWordsCount()) / 2;
    }

    /**
     * Never below the words needed, so when the three-star count is lower, completing the level
     * gives three stars at once.
     */
    public int getThreeStarsOpenedWordsCount() {
        return Math.max(threeStarsWords, LevelsManagerV2.wordsFor(number));
    }

    public void recalculateStars() {
        if (!isLevelCompleted(LevelsManagerV2.wordsFor(number))) {
            stars = 0;
        } else if (openedWordsCount >= getThreeStarsOpenedWordsCount()) {
            stars = 3;
        } else if (openedWordsCount >= getTwoStarsOpenedWordsCount()) {
            stars = 2;
        } else {
            stars = 1;
        }
    }
}
