/*
 * Holds a player email, a game id and a round id. The round id is a boxed Long, so it can be left
 * null just like the two strings.
 */
package com.alteza.slovaizslova.model.reqtoserver;

public class ReconnectTO
{
    // e: player email, g: game id, r: round id
    private String e;
    private String g;
    private Long r;

    public String getGameId()
    {
        return g;
    }

    public void setGameId(String gameId)
    {
        this.g = gameId;
    }

    public String getPlayerEmail()
    {
        return e;
    }

    public void setPlayerEmail(String playerEmail)
    {
        this.e = playerEmail;
    }

    public Long getRoundId()
    {
        return r;
    }

    public void setRoundId(Long roundId)
    {
        this.r = roundId;
    }
}
