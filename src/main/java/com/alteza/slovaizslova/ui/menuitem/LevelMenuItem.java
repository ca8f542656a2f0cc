/*
 * Level button decorator whose look switches between five stacked sprites (locked, opened and
 * three completed variants), with the level number drawn on top, and whose scale follows menu
 * selection. setStateSprites must run first: it attaches the sprites in an order that makes each
 * LevelMenuItemState value equal to its sprite's child index, adds the number text last, and shows
 * the locked sprite. After that, setState shows just the sprite whose index matches.
 */
package com.alteza.slovaizslova.ui.menuitem;

import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.decorator.BaseMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class LevelMenuItem extends BaseMenuItemDecorator {

    //   <editor-fold desc="Immutable Fields" defaultstate="collapsed">
    private final float mSelectedScale;
    private final float mUnselectedScale;
    //   </editor-fold>
    private int state;

    public LevelMenuItem(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
        super(pMenuItem);

        this.mSelectedScale = pSelectedScale;
        this.mUnselectedScale = pUnselectedScale;

        // Starts at the unselected scale so the button looks idle until the menu selects it.
        pMenuItem.setScale(this.mUnselectedScale);
        setEnabled(true);
    }

    //   <editor-fold desc="Public API" defaultstate="collapsed">
    public void setStateSprites(Sprite lockedSprite, Sprite openedSprite,
                                Sprite completedSprite1, Sprite completedSprite2, Sprite completedSprite3,
                                int number) {
        attachChild(lockedSprite);
        attachChild(openedSprite);
        attachChild(completedSprite1);
        attachChild(completedSprite2);
        attachChild(completedSprite3);

        Text levelNumberText = new Text(0, 0, ResourcesManager.levelButtonsFont, String.valueOf(number), ResourcesManager.vbom);
        // Centers the number on the locked sprite's width, and single-digit numbers shift 4
        // further left; for a sprite 100 wide and text 20 wide that is (100 - 20) / 2 - 4 = 36.
        float positionX = (lockedSprite.getWidth() - levelNumberText.getWidth()) / 2;
        if (number >= 0 && number <= 9) positionX -= 4f;
        levelNumberText.setPosition(positionX, 15);
        attachChild(levelNumberText);

        setState(LevelMenuItemState.LEVEL_LOCKED);
    }

    public void setState(int pState) {
        this.state = pState;
        this.processStateChange(pState);
    }

    public int getState() {
        return this.state;
    }
    //   </editor-fold>

    //   <editor-fold desc="Inner and Anonymous Classes" defaultstate="collapsed">
    public class LevelMenuItemState {
        public static final int LEVEL_LOCKED = 0;
        public static final int LEVEL_OPENED = 1;
        public static final int LEVEL_COMPLETED1 = 2;
        public static final int LEVEL_COMPLETED2 = 3;
        public static final int LEVEL_COMPLETED3 = 4;
    }
    //   </editor-fold>

    //   <editor-fold desc="Methods" defaultstate="collapsed">
    private void processStateChange(final int pState) {
        // the last child is the level number text and always stays visible
        for (int i = 0; i < this.getChildCount() - 1 ; i++) {
            IEntity child = this.getChildByIndex(i);
            // A state outside 0 to 4 matches no sprite and leaves every sprite hidden; hidden
            // sprites also stop receiving updates.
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
