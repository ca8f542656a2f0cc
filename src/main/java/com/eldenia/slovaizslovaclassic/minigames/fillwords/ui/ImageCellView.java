/*
 * Draws one fill-words grid cell: a background bitmap with a letter image on top, with the letter
 * layer tinted in the selection colour first, the tip colour second, or left untinted. select and
 * deselect toggle selection and a 95% shrink. Once a cell is opened, deselect still restores its
 * scale but keeps it selected, so its colour stays. The view sizes itself to the letter image.
 */
package com.eldenia.slovaizslovaclassic.minigames.fillwords.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.utils.BitmapOps;

public class ImageCellView extends View {
	
	/**
	 * Shared by every cell; SRC_IN keeps the letter bitmap's alpha and replaces its colour, so
	 * only the glyph pixels are tinted.
	 */
	public static PorterDuffColorFilter tippedFilter =  new PorterDuffColorFilter(Color.parseColor("#FEC667") ,
			PorterDuff.Mode.SRC_IN);
	
	private Bitmap background;
	private ColorFilter selectedFilter;
	private boolean selected = false;
	private Paint paint;
	private int fieldWidth;
	private int fieldHeight;
	private String letter;
	private boolean opened = false;
	private boolean tipped = false;
	private Bitmap letterBitmap;
	
	public ImageCellView(Context c, String letter , Bitmap image, Bitmap background){
		super(c);
		this.paint = new Paint();
		this.letter = letter;
		
		this.setImages(image, background);
	}
	
	public void select(int color){
		// A new filter is made on each call, so each select can use a different colour; opened
		// cells take the colour but are not shrunk.
		this.selectedFilter =new PorterDuffColorFilter(color ,
                     PorterDuff.Mode.SRC_IN);
		if (!opened){
			this.setScaleX(0.95F);
			this.setScaleY(0.95F);
			
		}
		this.selected = true;
		this.invalidate();

	}
	
	public boolean isOpened() {
		return this.opened;
	}
	
	public boolean isTipped() {
		return this.tipped;
	}
	
	public void deselect(){
		this.setScaleX(1F);
		this.setScaleY(1F);
		if (!opened){
			this.selected = false;
		}
		
		this.invalidate();
	}
	
	public void setImages(Bitmap image, Bitmap background){
		this.background = background;
		fieldWidth = image.getWidth();
		fieldHeight = image.getHeight();
	    
		// The image is copied as mutable before the letter is drawn onto it, so the passed bitmap
		// is not drawn on; fieldWidth and fieldHeight come from the image, not from the
		// background.
		letterBitmap = BitmapOps.drawTextLabel(image.copy(image.getConfig(), true), letter, true, false, false);
		
		setLayoutParams(new RelativeLayout.LayoutParams(fieldWidth, fieldHeight));
	}
	
	public int getFieldHeight(){
		return this.fieldHeight;
	}
	
	public int getFieldWidth(){
		return this.fieldWidth;
	}
	
	public String getLetter(){
		return this.letter;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(this.background, 0, 0, null);
		
		if (selected){
			paint.setColorFilter(selectedFilter);
			canvas.drawBitmap(letterBitmap, 0, 0, paint);
		}else if (tipped){
				paint.setColorFilter(tippedFilter);
				canvas.drawBitmap(letterBitmap, 0, 0, paint);
		}else{
			canvas.drawBitmap(letterBitmap, 0, 0, null);
		}
	}
	
	public void setOpened(boolean opened) {
		this.opened = opened;
	}
	
	public void setTipped(boolean tipped) {
		this.tipped = tipped;
		invalidate();
	}

}
