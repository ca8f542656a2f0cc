/*
 * Holds one game id in a static field that any class can read or set.
 */
package com.alteza.slovaizslova.utils;

public class GameData {
    public static String gameId;

}
