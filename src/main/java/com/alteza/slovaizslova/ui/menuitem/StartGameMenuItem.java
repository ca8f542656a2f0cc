/*
 * Menu item decorator that only adds scaling: the wrapped item grows to the selected scale when
 * the menu selects it and returns to the unselected scale on unselect or reset.
 */
package com.alteza.slovaizslova.ui.menuitem;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.decorator.BaseMenuItemDecorator;

public class StartGameMenuItem extends BaseMenuItemDecorator {

    //   <editor-fold desc="Immutable Fields" defaultstate="collapsed">
    private final float mSelectedScale;
    private final float mUnselectedScale;
    //   </editor-fold>

    public StartGameMenuItem(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
        super(pMenuItem);

        this.mSelectedScale = pSelectedScale;
        this.mUnselectedScale = pUnselectedScale;

        // Starts at the unselected scale, which matches the look after a reset.
        pMenuItem.setScale(this.mUnselectedScale);
        setEnabled(true);
    }

    //   <editor-fold desc="Public API" defaultstate="collapsed">
    public void setStateSprites(String textStr) {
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
        // Reset uses the same scale as unselect, so a menu reset leaves no item enlarged.
        this.setScale(mUnselectedScale);
    }
    //   </editor-fold>
}
