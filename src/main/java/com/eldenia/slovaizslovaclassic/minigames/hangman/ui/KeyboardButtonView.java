/*
 * One hangman keyboard key: a background plus a letter drawn onto a copy of the key image, with
 * the view sized to that image. markCorrect and markWrong set a tint on the button's own Paint
 * that stays until clearFilter removes it; each of these calls redraws the key.
 */
package com.eldenia.slovaizslovaclassic.minigames.hangman.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.utils.BitmapOps;

public class KeyboardButtonView extends View {
	
	/**
	 * Both filters are shared by all buttons; SRC_IN recolours only the pixels of the letter
	 * layer.
	 */
	private static PorterDuffColorFilter correctFilter =  new PorterDuffColorFilter(Color.parseColor("#008146") , PorterDuff.Mode.SRC_IN);
	private static PorterDuffColorFilter wrongFilter =  new PorterDuffColorFilter(Color.parseColor("#CD0719") , PorterDuff.Mode.SRC_IN);
	
	private Paint paint;
	private Bitmap letterBitmap;
	private String letter;
	private Bitmap background;
	
	public KeyboardButtonView(Context c, String letter, Bitmap image, Bitmap background){
		super(c);
		this.letter = letter;
		this.background = background;
		this.letterBitmap = BitmapOps.drawTextLabel(image.copy(image.getConfig(), true), letter, true, false, false);
		this.paint = new Paint();
		setLayoutParams(new RelativeLayout.LayoutParams(image.getWidth(), image.getHeight()));
	}
	
	public void clearFilter(){
		paint.setColorFilter(null);
		this.invalidate();
	}
	
	public void markCorrect(){
		this.paint.setColorFilter(correctFilter);
		this.invalidate();
	}
	
	public void markWrong(){
		this.paint.setColorFilter(wrongFilter);
		this.invalidate();
	}
	
	public String getLetter(){
		return this.letter;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn without the paint, so the tint never reaches it.
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(letterBitmap, 0, 0, paint);
	}
	

}
