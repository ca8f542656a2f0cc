/*
 * Draws one letter tile: a background bitmap, then a letter bitmap built by setContent, tinted
 * with the highlight filter while selected or the shared tipped filter while hinted, with
 * highlight taking precedence. When opened is set, the tile does not shrink on highlight and stays
 * tinted through unhighlight.
 */
package com.eldenia.slovaizslovaclassic.minigames.wordstower.ui;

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

	private ColorFilter highlightFilter;

	private boolean highlighted = false;

	private Bitmap letterBitmap;

	private Bitmap backgroundBitmap;

	private String letter;

	private boolean opened = false;

	/**
	 * SRC_IN recolours the letter bitmap's visible pixels and keeps its alpha; the static filter
	 * is shared by every cell.
	 */
	public static PorterDuffColorFilter tippedFilter = new PorterDuffColorFilter(Color.parseColor("#FEC667"),
			PorterDuff.Mode.SRC_IN);

	private boolean tipped = false;

	public ImageCellView(Context context, String letter, Bitmap bitmap, Bitmap bg) {
		super(context);
		this.letter = letter;
		setContent(bitmap, bg, letter);
	}

	public void highlight(int highlightColor) {
		// A new filter is built on each call from the given colour.
		highlightFilter = new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_IN);
		// Shrinks to 95% as press feedback unless opened.
		if (!opened) {
			this.setScaleX(0.95f);
			this.setScaleY(0.95f);
		}
		highlighted = true;
		invalidate();
	}

	public boolean isTipped() {
		return tipped;
	}

	/**
	 * Снимает подсветку выбора с клетки.
	 */
	public void unhighlight() {
		// Scale is restored even when opened, but highlighted stays true then, so the tile still
		// draws tinted.
		this.setScaleX(1f);
		this.setScaleY(1f);

		if (!opened) {
			highlighted = false;
		}
		invalidate();
	}

	/**
	 * Задаёт фон и букву клетки; размер клетки берётся по element.
	 */
	public void setContent(Bitmap element, Bitmap bg, String letter) {
		this.backgroundBitmap = bg;
		this.width = element.getWidth();
		this.height = element.getHeight();
		this.letter = letter;
		// A mutable copy is labelled because Board.buildLayout passes the same cell bitmap to
		// every cell.
		this.letterBitmap = BitmapOps.drawTextLabel(element.copy(element.getConfig(), true), letter, true, false, false);
		// Size comes from the element bitmap; Board positions cells with getFieldWidth and
		// getFieldHeight.
		this.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
	}

	/**
	 * Reused by every onDraw; only its colour filter changes.
	 */
	private Paint paint = new Paint();

	public int getFieldHeight() {
		return height;
	}

	public int getFieldWidth() {
		return width;
	}

	private int width;

	private int height;

	public String getLetter() {
		return letter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);

		// Checked before tipped so a selected hinted cell shows the selection colour.
		if (highlighted) {
			paint.setColorFilter(highlightFilter);
			canvas.drawBitmap(letterBitmap, 0, 0, paint);
		} else if (tipped) {
			paint.setColorFilter(tippedFilter);
			canvas.drawBitmap(letterBitmap, 0, 0, paint);
		} else {
			canvas.drawBitmap(letterBitmap, 0, 0, null);
		}
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public void setTipped(boolean tipped) {
		this.tipped = tipped;
		// Invalidated so the hint tint appears or clears at once.
		invalidate();
	}
}
