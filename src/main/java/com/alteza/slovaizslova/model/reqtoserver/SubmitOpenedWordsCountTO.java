/*
 * Holds a round id and an opened-words count. The id is a Long that can be null, while the count
 * is an int that defaults to 0.
 */
package com.alteza.slovaizslova.model.reqtoserver;

public class SubmitOpenedWordsCountTO
{
    // id: round id, w: opened words count
    private Long id;
    private int w;

    public int getOpenedWordsCount()
    {
        return w;
    }

    public void setOpenedWordsCount(int openedWordsCount)
    {
        this.w = openedWordsCount;
    }

    public Long getRoundId()
    {
        return id;
    }

    public void setRoundId(Long roundId)
    {
        this.id = roundId;
    }
}
