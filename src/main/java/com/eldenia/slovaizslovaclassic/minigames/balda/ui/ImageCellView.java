/*
 * Draws one letter tile: a background bitmap with a letter bitmap over it, which is tinted and
 * shrunk to 95 % while highlighted. The letter bitmap is a copy of the base bitmap with the
 * uppercase letter drawn on it, or the base itself for a blank, a space. The main-cell flag is
 * only stored here for the board to read.
 */
package com.eldenia.slovaizslovaclassic.minigames.balda.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.utils.BitmapOps;

public class ImageCellView extends View {

    /**
     * Static, so setBitmaps on any cell replaces the base that every cell's later setLetter draws
     * on.
     */
    private static Bitmap baseBitmap;
    private Bitmap letterBitmap;
    private Bitmap backgroundBitmap;
    private char letter;
    private boolean highlighted = false;
    private Paint paint = new Paint();
    private ColorFilter colorFilter;
    private int fieldWidth;
    private int fieldHeight;
    private boolean mainCell;

    public ImageCellView(Context context, char letter, Bitmap bitmap, Bitmap backgroundBitmap) {
        super(context);
        this.letter = letter;
        setBitmaps(bitmap, backgroundBitmap);
    }

    public void highlight(int color) {
        // SRC_IN recolours every non-transparent pixel of the letter bitmap with color, keeping
        // its alpha.
        colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        setScaleX(0.95f);
        setScaleY(0.95f);
        highlighted = true;
        invalidate();
    }

    public boolean isBlank() {
        return letter == ' ';
    }

    public boolean isMainCell() {
        return mainCell;
    }

    /**
     * The colour filter stays set but onDraw ignores it once highlighted is false.
     */
    public void unhighlight() {
        setScaleX(1.0f);
        setScaleY(1.0f);
        highlighted = false;
        invalidate();
    }

    public void setBitmaps(Bitmap baseBitmap, Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
        // The view's size comes from the base bitmap, not from the spacing the board computes.
        this.fieldWidth = baseBitmap.getWidth();
        this.fieldHeight = baseBitmap.getHeight();
        ImageCellView.baseBitmap = baseBitmap;
        if (letter != ' ')
            this.letterBitmap = BitmapOps.drawTextLabel(baseBitmap.copy(baseBitmap.getConfig(), true), String.valueOf(letter).toUpperCase(), true, false, false);
        else
            this.letterBitmap = baseBitmap;
        setLayoutParams(new RelativeLayout.LayoutParams(fieldWidth, fieldHeight));
    }

    public int getFieldHeight() {
        return fieldHeight;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    public char getLetter() {
        return letter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background goes first so the tile is drawn over it; a null paint draws a bitmap
        // unfiltered.
        canvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null);
        if (highlighted) {
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(letterBitmap, 0, 0, paint);
        } else canvas.drawBitmap(letterBitmap, 0, 0, null);
    }

    public void setLetter(char letter) {
        this.letter = letter;
        if (letter != ' ')
            this.letterBitmap = BitmapOps.drawTextLabel(baseBitmap.copy(baseBitmap.getConfig(), true), String.valueOf(letter).toUpperCase(), true, false, false);
        else
            this.letterBitmap = baseBitmap;
        invalidate();
    }

    public void setMainCell(boolean mainCell) {
        this.mainCell = mainCell;
    }
}
