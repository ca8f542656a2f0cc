/*
 * Holds a round time and a player email. The round time is a primitive int, so an unset value
 * reads as 0 rather than null.
 */
package com.alteza.slovaizslova.model.reqtoserver;

public class CreateNewGameTO
{
    // rt: round time, e: player email
    private int rt;
    private String e;

    public int getRoundTime()
    {
        return rt;
    }

    public void setRoundTime(int roundTime)
    {
        this.rt = roundTime;
    }

    public String getPlayerEmail()
    {
        return e;
    }

    public void setPlayerEmail(String playerEmail)
    {
        this.e = playerEmail;
    }
}
