// Stand-in for the AndEngine engine: a font drawn with an outline under its fill.
package org.andengine.opengl.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class StrokeFont extends Font {
	private final Paint mStrokePaint;

	public StrokeFont(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor, float pStrokeWidth, int pStrokeColor) {
		super(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, pColor);
		mStrokePaint = new Paint(mPaint);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(pStrokeWidth);
		mStrokePaint.setColor(pStrokeColor);
	}

	@Override
	public void drawText(Canvas pCanvas, String pText, float pAlpha) {
		drawText(pCanvas, pText, pAlpha, mStrokePaint);
		super.drawText(pCanvas, pText, pAlpha);
	}
}
