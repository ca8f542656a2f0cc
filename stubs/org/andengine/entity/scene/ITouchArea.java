// Stand-in for the AndEngine engine: something a scene can deliver touches to.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** Whether the point, in scene coordinates, lies on the area. */
	boolean contains(float pSceneX, float pSceneY);
	float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
