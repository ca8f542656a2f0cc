package com.alteza.slovaizslova.utils;

import java.util.UUID;

public class UID {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
