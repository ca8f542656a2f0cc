/*
 * Callback with no arguments, run once a connection attempt has succeeded.
 */
package com.alteza.slovaizslova.client;

public interface ActionListener {
    void actionPerformed();
}
