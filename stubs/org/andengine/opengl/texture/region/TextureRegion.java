// Stand-in for the AndEngine engine: a texture region; its size starts as its image's size.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final Bitmap mBitmap;
	private float mX, mY, mWidth, mHeight;

	public TextureRegion(ITexture pTexture, float pX, float pY, float pWidth, float pHeight, Bitmap pBitmap) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mBitmap = pBitmap;
	}

	@Override public float getWidth() { return mWidth; }
	@Override public float getHeight() { return mHeight; }
	@Override public Bitmap getBitmap() { return mBitmap; }
	public void setTextureWidth(float pWidth) { mWidth = pWidth; }
	public void setTextureHeight(float pHeight) { mHeight = pHeight; }

	public void setTextureSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** Where an atlas builder placed the image. */
	public void setTexturePosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	/** The size of the image itself, which is what an atlas must hold. */
	public int getSourceWidth() { return mBitmap == null ? 0 : mBitmap.getWidth(); }
	public int getSourceHeight() { return mBitmap == null ? 0 : mBitmap.getHeight(); }

	public TextureRegion deepCopy() {
		return new TextureRegion(mTexture, mX, mY, mWidth, mHeight, mBitmap);
	}
}
