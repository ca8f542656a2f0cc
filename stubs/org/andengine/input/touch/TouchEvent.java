// Stand-in for the AndEngine engine: a touch at scene (camera) coordinates.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private final float mX, mY;
	private final int mAction, mPointerID;

	private TouchEvent(float pX, float pY, int pAction, int pPointerID) {
		mX = pX;
		mY = pY;
		mAction = pAction;
		mPointerID = pPointerID;
	}

	/**
	 * Makes a new event each call; AndEngine takes events from a pool and gives them back with
	 * recycle.
	 */
	public static TouchEvent obtain(float pX, float pY, int pAction, int pPointerID) {
		return new TouchEvent(pX, pY, pAction, pPointerID);
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public int getAction() { return mAction; }
	public int getPointerID() { return mPointerID; }
	public boolean isActionDown() { return mAction == ACTION_DOWN; }
	public boolean isActionUp() { return mAction == ACTION_UP; }
	public boolean isActionMove() { return mAction == ACTION_MOVE; }
}
