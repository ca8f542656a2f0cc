/*
 * Shows one of two sprites, chosen by index, and hides the other and stops its updates.
 */
package com.alteza.slovaizslova.ui.menuitem;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

public class TwoStateSprite extends Entity {
	
	public static final int ACTIVE_STATE = 0;
	public static final int INACTIVE_STATE = 1;

	private int state;

	public TwoStateSprite(Sprite activeSprite, Sprite inactiveSprite) {
		this.attachChild(activeSprite);
		this.attachChild(inactiveSprite);
		// A new instance starts inactive, so the second sprite (index 1) shows until
		// setState(ACTIVE_STATE) is called.
		state = INACTIVE_STATE;
		setState(state);
	}

	public void setState(int state) {
		this.state = state;
		for (int i = 0; i < this.getChildCount(); ++i) {
			IEntity child = this.getChildByIndex(i);
			if (i == state) {
				child.setVisible(true);
				child.setIgnoreUpdate(false);
			} else {
				child.setVisible(false);
				child.setIgnoreUpdate(true);
			}
		}
	}

	public int getState() {
		return state;
	}
}
