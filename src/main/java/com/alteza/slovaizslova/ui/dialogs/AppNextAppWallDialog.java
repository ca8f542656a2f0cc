/*
 * Declares a class with no members; nothing here builds a dialog.
 */
package com.alteza.slovaizslova.ui.dialogs;

public class AppNextAppWallDialog {
}
