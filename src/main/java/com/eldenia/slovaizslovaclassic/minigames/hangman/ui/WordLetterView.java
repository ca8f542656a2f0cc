/*
 * One slot of the hangman word: a background bitmap that shows its letter only after
 * setOpened(true). Text size, colour and typeface come from GameBitmaps, and highlight swaps the
 * colour for later draws.
 */
package com.eldenia.slovaizslovaclassic.minigames.hangman.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;

public class WordLetterView extends View {
	
	private String letter;
	private Bitmap background;
	private Paint paint;
	private int textX;
	private float textY;
	private boolean opened ;
	
	public WordLetterView(Context context, String letter, Bitmap background){
		super(context);
		opened = false;
		this.letter = letter;
		this.background = background;
		int fieldWidth = background.getWidth();
		int fieldHeight = background.getHeight();
		// Text size is 70% of the slot height, and the baseline is placed at that same y.
		textY = (float) (fieldHeight *.7);
		
		this.paint = new Paint();
		this.paint.setTextSize(16);
		//это сглаживание. без него на экранах с высоким разрешением текст будет отображаться ступенчато
		this.paint.setAntiAlias(true);
		this.paint.setTextSize(textY);
		this.paint.setColor(GameBitmaps.colorText);
	    this.paint.setTypeface(Typeface.create(GameBitmaps.gameTypeface, Typeface.BOLD));
	    
	    Rect bounds = new Rect(); 
	    paint.getTextBounds(letter,0,letter.length(),bounds); //Выстчитываем размеры текста и записываем в Rect.
	    // Centres the letter by its ink width: a 100-wide slot with bounds left 3 and right 43
	    // gives (100 - 43 + 3) / 2 = 30.
	    textX = (fieldWidth  - bounds.right +  bounds.left) / 2;
		setLayoutParams(new RelativeLayout.LayoutParams(fieldWidth, fieldHeight));
	}
	
	public boolean isOpened() {
		return this.opened;
	}
	
	public void highlight(){
		// This does not redraw by itself; the new colour shows on the next onDraw, for example
		// after setOpened.
		this.paint.setColor(GameBitmaps.colorHighlight);
	}
	
	public String getLetter(){
		return this.letter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, null);
		if (opened){
			canvas.drawText(letter, textX, textY , paint);
		}
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		invalidate();
	}

}
