// Stand-in for the AndEngine engine: a scene of menu items; a press selects an item, a release on it clicks it.
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private final Camera mCamera;
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pListener) {
		mOnMenuItemClickListener = pListener;
	}

	/** Items keep the places the game gives them, so there is no layout to animate. */
	public void buildAnimations() {
	}

	/** The item (a decorator as it is) becomes a child and a touch area. */
	public void addMenuItem(IMenuItem pMenuItem) {
		attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	/** A touch that reaches no item unselects the pressed one. */
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		if (!handled) {
			select(null);
		}
		return handled;
	}

	/** Disabled items are clicked too; the game checks isEnabled itself. Returns what the listener returns. */
	@Override
	protected boolean onAreaTouched(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent) {
		if (!(pTouchArea instanceof IMenuItem)) {
			return super.onAreaTouched(pTouchArea, pSceneTouchEvent);
		}
		IMenuItem item = (IMenuItem) pTouchArea;
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				select(item);
				return true;
			case TouchEvent.ACTION_UP:
				float[] local = item.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				boolean handled = mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClicked(this, item, local[0], local[1]);
				select(null);
				return handled;
			default:
				select(null);
				return true;
		}
	}

	private void select(IMenuItem pMenuItem) {
		if (mSelectedMenuItem == pMenuItem) {
			return;
		}
		if (mSelectedMenuItem != null) {
			mSelectedMenuItem.onUnselected();
		}
		mSelectedMenuItem = pMenuItem;
		if (pMenuItem != null) {
			pMenuItem.onSelected();
		}
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
