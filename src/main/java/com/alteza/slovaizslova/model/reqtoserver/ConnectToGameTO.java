/*
 * Holds a player email and a game id behind readable accessor names, while the stored fields keep
 * the one-letter names e and g.
 */
package com.alteza.slovaizslova.model.reqtoserver;

public class ConnectToGameTO
{
    // e: player email, g: game id
    private String e;
    private String g;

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
}
