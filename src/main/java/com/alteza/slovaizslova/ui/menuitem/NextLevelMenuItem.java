/*
 * Menu item decorator that shows one sprite at a time from a list supplied by the caller and
 * scales with menu selection. setStateSprites attaches the list in order and shows the first
 * sprite, so a state is simply the list index of the sprite to show.
 */
package com.alteza.slovaizslova.ui.menuitem;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.decorator.BaseMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;

public class NextLevelMenuItem extends BaseMenuItemDecorator {

    //   <editor-fold desc="Immutable Fields" defaultstate="collapsed">
    private final float mSelectedScale;
    private final float mUnselectedScale;
    //   </editor-fold>
    private int currentState;

    public NextLevelMenuItem(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
        super(pMenuItem);

        this.mSelectedScale = pSelectedScale;
        this.mUnselectedScale = pUnselectedScale;

        pMenuItem.setScale(this.mUnselectedScale);
        setEnabled(true);
    }

    //   <editor-fold desc="Public API" defaultstate="collapsed">
    public void setStateSprites(List<Sprite> sprites) {
        for(Sprite s: sprites) {
            attachChild(s);
        }

        // State 0 is the first sprite of the list; with an empty list nothing is shown.
        setState(0);
    }

    public void setState(int pState) {
        // Children are toggled before the state is recorded, and getState reports the last
        // requested index even when it matched no child.
        this.processStateChange(pState);
        this.currentState = pState;
    }

    public int getState() {
        return this.currentState;
    }
    //   </editor-fold>

    //   <editor-fold desc="Methods" defaultstate="collapsed">
    private void processStateChange(final int pState) {
        // Every child counts here, so a value with no matching child hides them all, and the
        // hidden ones skip updates.
        for (int i = 0; i < this.getChildCount(); i++) {
            IEntity child = this.getChildByIndex(i);
            if (i == pState) {
                child.setVisible(true);
                child.setIgnoreUpdate(false);
            } else {
                child.setVisible(false);
                child.setIgnoreUpdate(true);
            }
        }
    }
    //   </editor-fold>

    //   <editor-fold desc="IMenuItem" defaultstate="collapsed">
    @Override
    public void onMenuItemSelected(final IMenuItem pMenuItem) {
        this.setScale(mSelectedScale);
    }

    @Override
    public void onMenuItemUnselected(final IMenuItem pMenuItem) {
        this.setScale(mUnselectedScale);
    }

    @Override
    public void onMenuItemReset(final IMenuItem pMenuItem) {
        this.setScale(mUnselectedScale);
    }
    //   </editor-fold>
}
