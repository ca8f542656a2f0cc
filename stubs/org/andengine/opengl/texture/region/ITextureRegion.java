// Stand-in for the AndEngine engine: a rectangle of a texture, drawn from its image.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

public interface ITextureRegion {
	float getWidth();
	float getHeight();
	/** The image the region shows, or null when it has none. */
	Bitmap getBitmap();
}
