/*
 * Groups a game id, a round id, a FullLevelNew level and a round time for one round. All four
 * fields are reference types, so any of them can be null when unset. roundTime is a boxed Integer,
 * and unboxing it to an int while it is null throws NullPointerException.
 */
package com.alteza.slovaizslova.model.resptoclient;

import com.alteza.slovaizslova.model.FullLevelNew;

public class RoundData
{
    private String gameId;
    private Long roundId;
    private FullLevelNew level;
    private Integer roundTime;

    public Long getRoundId()
    {
        return roundId;
    }

    public void setRoundId(Long roundId)
    {
        this.roundId = roundId;
    }

    public FullLevelNew getLevel()
    {
        return level;
    }

    public void setLevel(FullLevelNew level)
    {
        this.level = level;
    }

    public Integer getRoundTime()
    {
        return roundTime;
    }

    public void setRoundTime(Integer roundTime)
    {
        this.roundTime = roundTime;
    }

    public String getGameId()
    {
        return gameId;
    }

    public void setGameId(String gameId)
    {
        this.gameId = gameId;
    }
}
