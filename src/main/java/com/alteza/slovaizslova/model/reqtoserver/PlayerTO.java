/*
 * Describes one player by email plus four flags: game creator, ready, and online on each of two
 * separately tracked services, GCS and GS. Equality is by email alone, so two instances with the
 * same email but different flags are equal.
 */
package com.alteza.slovaizslova.model.reqtoserver;

public class PlayerTO
{
    // e: email
    private String e;

    // gcr: game creator, r: ready, gcs: online on GCS, gs: online on GS
    private boolean gcr;
    private boolean r;
    private boolean gcs;
    private boolean gs;

    public boolean isGameCreator()
    {
        return gcr;
    }

    public void setGameCreator(boolean gameCreator)
    {
        gcr = gameCreator;
    }

    public boolean isReady()
    {
        return r;
    }

    public void setReady(boolean ready)
    {
        r = ready;
    }

    public boolean isOnlineOnGCS()
    {
        return gcs;
    }

    public void setOnlineOnGCS(boolean onlineOnGCS)
    {
        gcs = onlineOnGCS;
    }

    public boolean isOnlineOnGS()
    {
        return gs;
    }

    public void setOnlineOnGS(boolean onlineOnGS)
    {
        gs = onlineOnGS;
    }

    public String getEmail()
    {
        return e;
    }

    public void setEmail(String email)
    {
        this.e = email;
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof is false for null and for other types, so either returns false before the
        // email is read.
        if (!(o instanceof PlayerTO)) return false;

        // Calls equals on this object's own email, so an instance whose email was never set throws
        // NullPointerException here.
        return this.e.equals(((PlayerTO) o).getEmail());
    }
}
