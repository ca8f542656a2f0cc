// Stand-in for the AndEngine engine: turns a quick down and up of one pointer into a click.
package org.andengine.input.touch.detector;

import android.os.SystemClock;

import org.andengine.input.touch.TouchEvent;

public class ClickDetector {
	private static final long TRIGGER_CLICK_MILLISECONDS_MAXIMUM = 200;

	private final IClickDetectorListener mListener;
	private int mPointerID = -1;
	private long mDownTime;

	public ClickDetector(IClickDetectorListener pListener) {
		mListener = pListener;
	}

	public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			mPointerID = pSceneTouchEvent.getPointerID();
			// The press is timed by when events reach this method; AndEngine uses the motion
			// event's own down and event times.
			mDownTime = SystemClock.uptimeMillis();
		} else if (pSceneTouchEvent.isActionUp() && pSceneTouchEvent.getPointerID() == mPointerID) {
			mPointerID = -1;
			if (SystemClock.uptimeMillis() - mDownTime <= TRIGGER_CLICK_MILLISECONDS_MAXIMUM) {
				mListener.onClick(this, pSceneTouchEvent.getPointerID(), pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
		}
		return true;
	}

	public interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY);
	}
}
