// Stand-in for the AndEngine engine: the scroll detector on surface coordinates, which here are the camera's.
package org.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(IScrollDetectorListener pListener) {
		super(pListener);
	}
}
