/*
 * Two word categories, REGULAR and OLD, with no fields or behaviour.
 */
package com.alteza.slovaizslova.constants;

public enum WordType
{
    REGULAR(),
    OLD()
}
