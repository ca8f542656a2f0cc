// Stand-in for the AndEngine engine: what a scene draws behind its children.
package org.andengine.entity.scene.background;

import android.graphics.Canvas;

public interface IBackground {
	void onDraw(Canvas pCanvas);
}
