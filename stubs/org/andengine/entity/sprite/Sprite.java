// Stand-in for the AndEngine engine: a sprite showing a texture region's image, tiled over its size.
package org.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
	private final ITextureRegion mTextureRegion;

	/**
	 * The vertex buffer manager is ignored here; AndEngine builds the sprite's vertex buffer with
	 * it.
	 */
	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		mTextureRegion = pTextureRegion;
	}

	@Override
	protected void draw(Canvas pCanvas) {
		Bitmap bitmap = mTextureRegion.getBitmap();
		if (bitmap == null) {
			return;
		}
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// The image always tiles from its own origin, whatever the texture options, so the
		// region's texture position goes unused.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		paint.setAlpha(Math.round(255 * getAlpha()));
		pCanvas.drawRect(0, 0, mWidth, mHeight, paint);
	}
}
