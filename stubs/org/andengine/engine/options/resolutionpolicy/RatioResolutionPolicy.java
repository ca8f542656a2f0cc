// Stand-in for the AndEngine engine: fits the camera to the screen keeping its aspect ratio.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	/**
	 * The ratios are ignored here; AndEngine's policy uses them to fit the view.
	 */
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
