// Stand-in for the AndEngine engine: a text in a font; it holds at most as many characters as its first string.
package org.andengine.entity.text;

import android.graphics.Canvas;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final Font mFont;
	private final int mCharactersMaximum;
	private volatile String mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, pFont.getLineHeight());
		mFont = pFont;
		mCharactersMaximum = pText.length();
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	/** The width follows the text, so shapes stay centred on it. */
	public void setText(CharSequence pText) {
		// An overlong text throws IllegalStateException here; AndEngine throws its own
		// OutOfCharactersException.
		if (pText.length() > mCharactersMaximum) {
			throw new IllegalStateException("Text '" + pText + "' is longer than the " + mCharactersMaximum + " characters this Text holds");
		}
		mText = pText.toString();
		mWidth = mFont.measureText(mText);
	}

	@Override
	protected void draw(Canvas pCanvas) {
		mFont.drawText(pCanvas, mText, getAlpha());
	}
}
