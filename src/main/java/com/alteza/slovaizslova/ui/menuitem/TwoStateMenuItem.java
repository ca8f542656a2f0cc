/*
 * Wraps a menu item so it takes one scale while selected and another when unselected or reset, and
 * swaps between two child sprites to show an enabled or disabled look. setStateSprites must run
 * before setState means anything, since the state picks a child by index.
 */
package com.alteza.slovaizslova.ui.menuitem;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.decorator.BaseMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;

public class TwoStateMenuItem extends BaseMenuItemDecorator {
	
	private final float mSelectedScale;
	private final float mUnselectedScale;
	
	private int currentState;
	
	/**
	 * Starts the wrapped item at the unselected scale, the same size onMenuItemReset restores.
	 */
	public TwoStateMenuItem(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
		super(pMenuItem);
		
		mSelectedScale = pSelectedScale;
		mUnselectedScale = pUnselectedScale;

		pMenuItem.setScale(pUnselectedScale);
		
		this.setEnabled(true);
	}
	
	public void setStateSprites(Sprite enabledSprite, Sprite disabledSprite) {
        this.attachChild(enabledSprite);
		this.attachChild(disabledSprite);
		
		setState(TwoStateMenuItemState.ENABLED);
	}
	
	public void setState(int state) {
		processStateChange(state);
		currentState = state;
	}
	
	public int getState() {
		return currentState;
	}
	
	/**
	 * Shows only the child at index state, so ENABLED (0) and DISABLED (1) pick the first and
	 * second sprite when nothing was attached before them; any other value hides every child.
	 */
	private void processStateChange(int state) {
		for(int i = 0; i < this.getChildCount(); ++i) {
			IEntity child = this.getChildByIndex(i);
			if(i == state) {
				child.setVisible(true);
				child.setIgnoreUpdate(false);
			} else {
				child.setVisible(false);
				child.setIgnoreUpdate(true);
			}
		}
	}
	
	
	public class TwoStateMenuItemState {
		public static final int ENABLED = 0;
		public static final int DISABLED = 1;
	}

	@Override
	public void onMenuItemSelected(final IMenuItem pMenuItem) {
		setScale(mSelectedScale);
	}

	@Override
	public void onMenuItemUnselected(final IMenuItem pMenuItem) {
		setScale(mUnselectedScale);
	}

	@Override
	public void onMenuItemReset(final IMenuItem pMenuItem) {
		setScale(mUnselectedScale);
	}
}
