// Stand-in for the AndEngine engine: a menu item drawn larger while it is pressed.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;

public class ScaleMenuItemDecorator extends BaseMenuItemDecorator {
	private final float mSelectedScale, mUnselectedScale;

	public ScaleMenuItemDecorator(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
		super(pMenuItem);
		mSelectedScale = pSelectedScale;
		mUnselectedScale = pUnselectedScale;
		pMenuItem.setScale(pUnselectedScale);
	}

	@Override public void onMenuItemSelected(IMenuItem pMenuItem) { pMenuItem.setScale(mSelectedScale); }
	@Override public void onMenuItemUnselected(IMenuItem pMenuItem) { pMenuItem.setScale(mUnselectedScale); }
	@Override public void onMenuItemReset(IMenuItem pMenuItem) { pMenuItem.setScale(mUnselectedScale); }
}
