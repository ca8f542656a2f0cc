/*
 * Groups the texture regions a level button can show: locked, opened, and three completed variants
 * numbered 1 to 3. Every region starts null and is filled only through its setter; there is no
 * constructor taking them and nothing here chooses among them.
 */
package com.alteza.slovaizslova.ui.model;

import org.andengine.opengl.texture.region.ITextureRegion;

public class LevelButtonTextures {
    private ITextureRegion lockedLevelRegion;
    private ITextureRegion compleatedLevel1Region;
    private ITextureRegion compleatedLevel2Region;
    private ITextureRegion compleatedLevel3Region;
    private ITextureRegion openedLevelRegion;

    /**
     * Returns null until setCompleatedLevel1Region is called; the same holds for every getter in
     * this class.
     */
    public ITextureRegion getCompleatedLevel1Region() {
        return compleatedLevel1Region;
    }

    /**
     * The parameter name differs from the other completed-level setters, but it sets the level 1
     * region.
     */
    public void setCompleatedLevel1Region(ITextureRegion compleatedLevelRegion) {
        this.compleatedLevel1Region = compleatedLevelRegion;
    }

    public ITextureRegion getCompleatedLevel2Region() {
        return compleatedLevel2Region;
    }

    public void setCompleatedLevel2Region(ITextureRegion compleatedLevel2Region) {
        this.compleatedLevel2Region = compleatedLevel2Region;
    }

    public ITextureRegion getCompleatedLevel3Region() {
        return compleatedLevel3Region;
    }

    public void setCompleatedLevel3Region(ITextureRegion compleatedLevel3Region) {
        this.compleatedLevel3Region = compleatedLevel3Region;
    }

    public ITextureRegion getLockedLevelRegion() {
        return lockedLevelRegion;
    }

    public void setLockedLevelRegion(ITextureRegion lockedLevelRegion) {
        this.lockedLevelRegion = lockedLevelRegion;
    }

    public ITextureRegion getOpenedLevelRegion() {
        return openedLevelRegion;
    }

    public void setOpenedLevelRegion(ITextureRegion openedLevelRegion) {
        this.openedLevelRegion = openedLevelRegion;
    }
}
