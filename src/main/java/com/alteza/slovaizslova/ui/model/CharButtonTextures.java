/*
 * Holds the texture regions for one character button: a normal-state region and a disabled-state
 * region given at construction, and a separate character region, all tied to the button's string.
 * It is a plain mutable holder with getters and setters and no logic of its own.
 */
package com.alteza.slovaizslova.ui.model;

import org.andengine.opengl.texture.region.ITextureRegion;

public class CharButtonTextures {
    private ITextureRegion normalStateRegion;
    private ITextureRegion disabledStateRegion;
    /**
     * Not a constructor argument, so it stays null until setCharRegion is called after
     * construction.
     */
    private ITextureRegion charRegion;
    private String buttonChar;

    /**
     * Arguments are stored as given; nothing is checked for null.
     */
    public CharButtonTextures(String buttonChar, ITextureRegion normalStateRegion, ITextureRegion disabledStateRegion) {
        this.buttonChar = buttonChar;
        this.normalStateRegion = normalStateRegion;
        this.disabledStateRegion = disabledStateRegion;

        setCharRegion(charRegion);
    }

    public String getButtonChar() {
        return buttonChar;
    }

    public void setButtonChar(String buttonChar) {
        this.buttonChar = buttonChar;
    }

    public ITextureRegion getNormalStateRegion() {
        return normalStateRegion;
    }

    public void setNormalStateRegion(ITextureRegion normalStateRegion) {
        this.normalStateRegion = normalStateRegion;
    }

    public ITextureRegion getDisabledStateRegion() {
        return disabledStateRegion;
    }

    public void setDisabledStateRegion(ITextureRegion disabledStateRegion) {
        this.disabledStateRegion = disabledStateRegion;
    }

    public ITextureRegion getCharRegion() {
        return charRegion;
    }

    public void setCharRegion(ITextureRegion charRegion) {
        this.charRegion = charRegion;
    }
}
