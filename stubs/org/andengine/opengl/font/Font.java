// Stand-in for the AndEngine engine: a font, measured and drawn with an Android Paint.
package org.andengine.opengl.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {
	protected final Paint mPaint = new Paint();

	/**
	 * The font manager and texture are ignored; AndEngine renders the glyphs into that texture,
	 * while here the Paint draws directly.
	 */
	public Font(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	public void load() {
	}

	public void unload() {
	}

	public float measureText(String pText) {
		return mPaint.measureText(pText);
	}

	public float getLineHeight() {
		return mPaint.descent() - mPaint.ascent();
	}

	/** Draws the text with its top-left corner at (0, 0). */
	public void drawText(Canvas pCanvas, String pText, float pAlpha) {
		drawText(pCanvas, pText, pAlpha, mPaint);
	}

	protected static void drawText(Canvas pCanvas, String pText, float pAlpha, Paint pPaint) {
		Paint paint = new Paint(pPaint);
		paint.setAlpha(Math.round(paint.getAlpha() * pAlpha));
		pCanvas.drawText(pText, 0, -paint.ascent(), paint);
	}
}
