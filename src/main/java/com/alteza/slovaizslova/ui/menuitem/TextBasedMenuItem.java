/*
 * Menu item decorator that draws one label in two fonts and shows either the active-font copy or
 * the inactive-font copy depending on its state, while also scaling with menu selection. setText
 * must be called before setState: it attaches the active copy as child 0 and the inactive copy as
 * child 1, matching SELECTED and UNSELECTED, and then shows the active one.
 */
package com.alteza.slovaizslova.ui.menuitem;

import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.decorator.BaseMenuItemDecorator;
import org.andengine.entity.text.Text;

public class TextBasedMenuItem extends BaseMenuItemDecorator {

    //   <editor-fold desc="Immutable Fields" defaultstate="collapsed">
    private final float mSelectedScale;
    private final float mUnselectedScale;
    //   </editor-fold>
    private int currentState;
    private Text selectedText;
    private Text unselectedText;

    public TextBasedMenuItem(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
        super(pMenuItem);

        this.mSelectedScale = pSelectedScale;
        this.mUnselectedScale = pUnselectedScale;

        pMenuItem.setScale(this.mUnselectedScale);
        setEnabled(true);
    }

    //   <editor-fold desc="Public API" defaultstate="collapsed">
    public void setText(String text) {
        selectedText = new Text(0, 0, ResourcesManager.multiplFontActive, text, ResourcesManager.vbom);
        attachChild(selectedText);

        unselectedText = new Text(0, 0, ResourcesManager.multiplFontNotActive, text, ResourcesManager.vbom);
        attachChild(unselectedText);

        // New items begin in SELECTED, drawn in the active font.
        setState(TextBasedMenuItemState.SELECTED);
    }

    public void setState(int pState) {
        this.processStateChange(pState);
        this.currentState = pState;
    }

    public int getState() {
        return this.currentState;
    }
    //   </editor-fold>

    //   <editor-fold desc="Inner and Anonymous Classes" defaultstate="collapsed">
    public class TextBasedMenuItemState {
        public final static int SELECTED = 0;
        public final static int UNSELECTED = 1;
    }
    //   </editor-fold>

    //   <editor-fold desc="Methods" defaultstate="collapsed">
    private void processStateChange(final int pState) {
        for (int i = 0; i < this.getChildCount(); i++) {
            IEntity child = this.getChildByIndex(i);
            // Only the child at the state's index is shown and updated, and an index with no child
            // hides both texts.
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
