// Stand-in for the AndEngine engine: a menu item wrapping another; everything goes to the wrapped item.
package org.andengine.entity.scene.menu.item.decorator;

import android.graphics.Canvas;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * Forwards only the members of this stub's IMenuItem; AndEngine's decorator forwards the whole
 * entity and shape interface in the same way.
 */
public abstract class BaseMenuItemDecorator implements IMenuItem {
	private final IMenuItem mMenuItem;

	public BaseMenuItemDecorator(IMenuItem pMenuItem) {
		mMenuItem = pMenuItem;
	}

	public abstract void onMenuItemSelected(IMenuItem pMenuItem);
	public abstract void onMenuItemUnselected(IMenuItem pMenuItem);
	public abstract void onMenuItemReset(IMenuItem pMenuItem);

	@Override
	public void onSelected() {
		mMenuItem.onSelected();
		onMenuItemSelected(mMenuItem);
	}

	@Override
	public void onUnselected() {
		mMenuItem.onUnselected();
		onMenuItemUnselected(mMenuItem);
	}

	@Override
	public void reset() {
		mMenuItem.reset();
		onMenuItemReset(mMenuItem);
	}

	@Override public int getID() { return mMenuItem.getID(); }
	@Override public boolean isEnabled() { return mMenuItem.isEnabled(); }
	@Override public void setEnabled(boolean pEnabled) { mMenuItem.setEnabled(pEnabled); }
	@Override public float getWidth() { return mMenuItem.getWidth(); }
	@Override public IEntity getParent() { return mMenuItem.getParent(); }
	@Override public void setParent(IEntity pParent) { mMenuItem.setParent(pParent); }
	@Override public boolean isVisible() { return mMenuItem.isVisible(); }
	@Override public void setVisible(boolean pVisible) { mMenuItem.setVisible(pVisible); }
	@Override public void setIgnoreUpdate(boolean pIgnoreUpdate) { mMenuItem.setIgnoreUpdate(pIgnoreUpdate); }
	@Override public float getX() { return mMenuItem.getX(); }
	@Override public float getY() { return mMenuItem.getY(); }
	@Override public void setPosition(float pX, float pY) { mMenuItem.setPosition(pX, pY); }
	@Override public float getScaleX() { return mMenuItem.getScaleX(); }
	@Override public void setScale(float pScale) { mMenuItem.setScale(pScale); }
	@Override public void setRotation(float pRotation) { mMenuItem.setRotation(pRotation); }
	@Override public void setAlpha(float pAlpha) { mMenuItem.setAlpha(pAlpha); }
	@Override public int getTag() { return mMenuItem.getTag(); }
	@Override public void setTag(int pTag) { mMenuItem.setTag(pTag); }
	@Override public Object getUserData() { return mMenuItem.getUserData(); }
	@Override public void setUserData(Object pUserData) { mMenuItem.setUserData(pUserData); }
	@Override public void attachChild(IEntity pEntity) { mMenuItem.attachChild(pEntity); }
	@Override public boolean detachChild(IEntity pEntity) { return mMenuItem.detachChild(pEntity); }
	@Override public int getChildCount() { return mMenuItem.getChildCount(); }
	@Override public IEntity getChildByIndex(int pIndex) { return mMenuItem.getChildByIndex(pIndex); }
	@Override public void registerEntityModifier(IEntityModifier pModifier) { mMenuItem.registerEntityModifier(pModifier); }
	@Override public void onUpdate(float pSecondsElapsed) { mMenuItem.onUpdate(pSecondsElapsed); }
	@Override public void onDraw(Canvas pCanvas) { mMenuItem.onDraw(pCanvas); }
	@Override public boolean contains(float pSceneX, float pSceneY) { return mMenuItem.contains(pSceneX, pSceneY); }

	@Override
	public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
		return mMenuItem.convertSceneToLocalCoordinates(pSceneX, pSceneY);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return mMenuItem.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
