package com.eldenia.slovaizslovaclassic.model;

/** A player of a multiplayer round with the round's score. */
public class PlayerInfo {
    public String name;
    public String displayName;
    public int score;
    /**
     * A finished player's score is drawn in ScoreView with a tick before it.
     */
    public boolean finished;

    public PlayerInfo(String name, String displayName, int score, boolean finished) {
        this.name = name;
        this.displayName = displayName;
        this.score = score;
        this.finished = finished;
    }
}
