package com.alteza.slovaizslova.model.resptoclient;

/**
 * Constant names are the type tags received from the server, so they must match the server's names
 * exactly.
 */
public enum ResponseType
{
    G,  //GAME CREATED
    H,  //HINT
    T,  //TIP
    P,
    ST, // SEARCH START GAME
    S,
    O,  //OPENED WORDS
    Q,  //QUIT
    PR, //PRE_ROUND
    NF,
}
