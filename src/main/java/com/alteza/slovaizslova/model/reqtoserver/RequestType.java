package com.alteza.slovaizslova.model.reqtoserver;

/**
 * Constant names are the type tags on the wire. Renaming or removing one breaks the protocol,
 * while reordering only affects ordinal-based encodings.
 */
public enum RequestType
{
    CG, //CREATE GAME
    CON, //CONNECT TO GAME
    W, //word opened on some player
    LG, //leave game
    H, //hint (letter opened)
    T, //answer to T response (using tips counter)
    /**
     * RT has no description; its meaning is defined where it is handled.
     */
    RT,
    RP, //REPEAT
    R, //connect gamer to round
    LGS, //LEADER GAME STARTED
    GS, //GAME STARTED AFTER X SECONDS COUNTER
    GR, //gamers ready on next round
    GR2, //gamers ready on next round
    RC, //Reconnect gamer
    Q, //QUIT
    PR, //pre round counter started
}
