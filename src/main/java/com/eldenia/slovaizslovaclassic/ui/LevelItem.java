/*
 * A tile in the level picker that draws a background image chosen from lock state and star count,
 * with the level number centred horizontally on it. The constructor chooses the image, the paint
 * and the text position once, picking the paint by three-digit numbers and by a full three stars.
 * onDraw only paints them, and isUnlocked and getLevel return the constructor's inputs.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

/**
 * Виджет для отображения номера уровня.
 */
public class LevelItem extends View {
    private boolean unlocked;
    
    private int level;
    private Paint textPaint;
    private int textX, textY;
    private Bitmap background;
    private String label;

    /**
     * Locked levels always use the locked image regardless of stars; 3 stars and any other count
     * share the same image, and only 3 stars picks the selected paints.
     */
    public LevelItem(Context context, int level, boolean unlocked, int stars) {
        super(context);
        this.level = level;
        this.unlocked = unlocked;

        // Unlocked levels map 0, 1 and 2 stars to their own images; negative counts also fall to
        // the final branch.
        if (unlocked) {
	        if (stars == 0) {
	        	background = GameBitmaps.sectionIcon;
	        } else if (stars == 1) {
	        	background = GameBitmaps.notIcon;
	        } else if (stars == 2) {
	        	background = GameBitmaps.notNotIcon;
	        } else if (stars == 3){
	        	background = GameBitmaps.notNotNotIcon;
	        } else {
	        	background = GameBitmaps.notNotNotIcon;
	        }
        } else {
        	background = GameBitmaps.croppedLevelBase;
        }
		label = String.valueOf(level);	
	        
        // The baseline depends on the screen height, not the tile: height/15*1.35 for three
        // digits, height/13*1.2 otherwise. Integer division runs first, so a height of 1080 gives
        // 72*1.35 = 97 and 83*1.2 = 99.
        if (level >= 100) {
        	textY = (int) (MainActivity.screenHeight / 15 * 1.35d); // высота текста для трехзначных чисел
        } else {
        	textY = (int) (MainActivity.screenHeight / 13 * 1.2d); // высота текста для двузначных чисел
        }
        // The paint choice ignores lock state, so a locked level with 3 stars still gets a
        // selected paint.
        if (stars == 3) {
	        if (level >= 100) {
	   	        textPaint = PaintHolder.largeSelectedTextPaint;
	   	    } else {
	   	    	textPaint = PaintHolder.smallSelectedTextPaint;
	   	    }        	
        } else {
	        if (level >= 100) {
	   	        textPaint = PaintHolder.largeTextPaint;
	   	    } else {
	   	    	textPaint = PaintHolder.smallTextPaint;
	   	    }        	
        }

        Rect bounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), bounds);
        // Halves the tile width minus the glyph's extent and offset: a 120-wide tile with bounds
        // left 3 and right 50 gives textX 33.
        textX = (background.getWidth() - bounds.right - bounds.left) / 2;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(background, 0, 0, PaintHolder.bitmapPaint);
        canvas.drawText(label, textX, textY, textPaint);
    }
}
