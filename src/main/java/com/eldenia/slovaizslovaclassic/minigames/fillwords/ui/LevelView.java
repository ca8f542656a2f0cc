/*
 * Shows a level number on a badge bitmap chosen by digit count (below 10, below 100, otherwise
 * three digits) and draws the number centred in the badge's number area before any child views.
 * The left and right edges of that area are fixed ratios of the badge width, and the ratios differ
 * between the ru and en language codes. The text baseline is the text size plus a small offset
 * taken from the level bitmap.
 */
package com.eldenia.slovaizslovaclassic.minigames.fillwords.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import game.shared.core.utils.Fonts;
import game.shared.core.utils.Language;
import game.shared.core.utils.Paints;

public class LevelView  extends RelativeLayout{
	
	private Bitmap badge;
	
	private int fieldWidth;
	private int textX;
	private int textY;
	private String label;

	public LevelView(Activity context , int level){
		super(context);
		
		this.label = String.valueOf(level);
		
		Rect bounds = new Rect();
		Paints.textPaint.getTextBounds(label,0,label.length(),bounds); //Выстчитываем размеры текста и записываем в Rect.
		
		int leftD = 0;
		int rightD = 0;
		
		if (level < 10){
			badge = Fonts.badgeOneDigit;
			if ("ru".equals(Language.code)){
				// The ratios scale reference edge positions to the actual badge width: a 260-pixel
				// one-digit ru badge gives leftD 214 and rightD 256, a 42-pixel area. Any other
				// language code leaves both at 0.
				leftD = 428 * badge.getWidth() / 520;
				rightD = 512 * badge.getWidth() / 520;
			}else if ("en".equals(Language.code)){
				leftD = 304 * badge.getWidth() / 398;
				rightD = 388 * badge.getWidth() / 398;
			}
		}else if (level < 100){
			badge = Fonts.badgeTwoDigits;
			if ("ru".equals(Language.code)){
				leftD = 428 * badge.getWidth() / 548;
				rightD = 539 * badge.getWidth() / 548;
			}else if ("en".equals(Language.code)){
				leftD = 304 * badge.getWidth() / 425;
				rightD = 414 * badge.getWidth() / 425;
			}
		}else{
			badge = Fonts.badgeThreeDigits;
			if ("ru".equals(Language.code)){
				leftD = 428 * badge.getWidth() / 580;
				rightD = 573 * badge.getWidth() / 580;
			}else if ("en".equals(Language.code)){
				leftD = 304 * badge.getWidth() / 459;
				rightD = 448 * badge.getWidth() / 459;
			}
		}
				
		int textWidth = rightD - leftD;
		// Taken from the level bitmap's width; only used for the small vertical offset below.
		int levelBitmapWidth =  Fonts.levelBitmap.getWidth();
	    
		this.fieldWidth = badge.getWidth();
		// centre the number inside the badge's number area, compensating for the glyph's left bearing
		textX = leftD +(textWidth  - bounds.right - bounds.left)  / 2;
	    textY = (int) Paints.textPaint.getTextSize() + levelBitmapWidth/27;
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		// Badge and number are drawn first so children added to this layout draw over them.
		canvas.drawBitmap(badge, 0, 0, Paints.bitmapPaint);
		canvas.drawText(label, textX, textY, Paints.textPaint);
		super.dispatchDraw(canvas);
	}
	
	public int getFieldHeight(){
		return this.badge.getHeight();
	}
	
	public int getFieldWidth(){
		return this.fieldWidth;
	}

}
