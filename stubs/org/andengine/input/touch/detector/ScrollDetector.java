// Stand-in for the AndEngine engine: turns down, moves and up into scroll start, scroll steps and scroll end.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

	private final IScrollDetectorListener mListener;
	private boolean mTriggering;
	private float mLastX, mLastY;

	public ScrollDetector(IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	/** Each callback gets the distance moved since the last reported point. */
	public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		float dx = x - mLastX, dy = y - mLastY;
		// Events of every pointer are taken as one stream; AndEngine's detector follows only the
		// pointer that went down.
		int pointerID = pSceneTouchEvent.getPointerID();
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				mTriggering = false;
				break;
			case TouchEvent.ACTION_MOVE:
				if (mTriggering) {
					mListener.onScroll(this, pointerID, dx, dy);
				} else if (Math.abs(dx) > TRIGGER_SCROLL_MINIMUM_DISTANCE || Math.abs(dy) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
					mTriggering = true;
					mListener.onScrollStarted(this, pointerID, dx, dy);
				} else {
					return true;
				}
				break;
			default:
				if (mTriggering) {
					mListener.onScrollFinished(this, pointerID, dx, dy);
				}
				mTriggering = false;
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
		void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
		void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
