// Stand-in for the AndEngine engine: a scene with a background, a child scene, touch areas and a touch listener.
package org.andengine.entity.scene;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final List<ITouchArea> mTouchAreas = new ArrayList<>();
	private final Map<Integer, ITouchArea> mBoundTouchAreas = new HashMap<>();
	private final Set<Integer> mBoundListenerPointers = new HashSet<>();
	/**
	 * Null by default, so the scene paints nothing behind its children; AndEngine's Scene starts
	 * with a black background.
	 */
	private IBackground mBackground;
	private boolean mBackgroundEnabled = true;
	private Scene mChildScene;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingOnActionDown, mTouchAreaBindingOnActionMove, mListenerBindingOnActionDown;

	public void setBackground(IBackground pBackground) { mBackground = pBackground; }
	public void setBackgroundEnabled(boolean pEnabled) { mBackgroundEnabled = pEnabled; }
	public Scene getChildScene() { return mChildScene; }
	public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { mTouchAreaBindingOnActionDown = pEnabled; }
	public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) { mTouchAreaBindingOnActionMove = pEnabled; }
	public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) { mListenerBindingOnActionDown = pEnabled; }

	/** The child scene is drawn, updated and touched over this one, and sees this scene as its parent. */
	public void setChildScene(Scene pChildScene) {
		// Child and parent are always both drawn, updated and touched; AndEngine's setChildScene
		// also takes modal flags that can stop that, and records the parent through setParentScene
		// rather than setParent.
		if (mChildScene != null) {
			mChildScene.setParent(null);
		}
		mChildScene = pChildScene;
		pChildScene.setParent(this);
	}

	/**
	 * A pointer bound by an earlier down goes back to its listener or area; otherwise the child scene, then the
	 * touch areas that contain the point (visible or not) in registration order, then the listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		int action = pSceneTouchEvent.getAction(), pointerID = pSceneTouchEvent.getPointerID();
		boolean ending = action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL;
		if (!pSceneTouchEvent.isActionDown()) {
			if (mBoundListenerPointers.contains(pointerID)) {
				if (ending) {
					mBoundListenerPointers.remove(pointerID);
				}
				if (mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
					return true;
				}
			}
			ITouchArea bound = mBoundTouchAreas.get(pointerID);
			if (bound != null) {
				if (ending) {
					mBoundTouchAreas.remove(pointerID);
				}
				if (onAreaTouched(bound, pSceneTouchEvent)) {
					return true;
				}
			}
		}
		if (mChildScene != null && mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		for (ITouchArea area : new ArrayList<>(mTouchAreas)) {
			if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouched(area, pSceneTouchEvent)) {
				if (pSceneTouchEvent.isActionDown() && mTouchAreaBindingOnActionDown || pSceneTouchEvent.isActionMove() && mTouchAreaBindingOnActionMove) {
					mBoundTouchAreas.put(pointerID, area);
				}
				return true;
			}
		}
		if (mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
			if (pSceneTouchEvent.isActionDown() && mListenerBindingOnActionDown) {
				mBoundListenerPointers.add(pointerID);
			}
			return true;
		}
		return false;
	}

	protected boolean onAreaTouched(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent) {
		float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);
		if (mChildScene != null) {
			mChildScene.onDraw(pCanvas);
		}
	}

	@Override
	protected void draw(Canvas pCanvas) {
		if (mBackground != null && mBackgroundEnabled) {
			mBackground.onDraw(pCanvas);
		}
	}
}
