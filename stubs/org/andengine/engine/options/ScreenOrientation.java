// Stand-in for the AndEngine engine: the screen orientation an engine asks for.
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * AndEngine also has portrait and sensor orientations; only this one exists here.
	 */
	LANDSCAPE_FIXED
}
