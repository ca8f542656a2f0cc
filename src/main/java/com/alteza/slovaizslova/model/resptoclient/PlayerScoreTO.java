/*
 * Holds one player's result: email, opened words count, and whether the player is online on GS.
 * PlayerScoreComparator ranks these by the count, highest first. The count is a primitive int, so
 * an unset score ranks as 0.
 */
package com.alteza.slovaizslova.model.resptoclient;

public class PlayerScoreTO
{
    // e: player email, w: opened words count, ogs: online on GS
    private String e;
    private int w;
    private boolean ogs;

    public int getOpenedWordsCount()
    {
        return w;
    }

    public void setOpenedWordsCount(int openedWordsCount)
    {
        this.w = openedWordsCount;
    }

    public String getPlayerEmail()
    {
        return e;
    }

    public void setPlayerEmail(String playerEmail)
    {
        this.e = playerEmail;
    }

    public boolean isOnlineOnGS()
    {
        return ogs;
    }

    public void setOnlineOnGS(boolean onlineOnGS)
    {
        ogs = onlineOnGS;
    }
}
