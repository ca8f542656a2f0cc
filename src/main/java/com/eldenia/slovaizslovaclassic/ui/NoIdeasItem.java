/*
 * Shows a tips counter as a field bitmap with the count drawn over it as text. The field is
 * hatBacktickButton unless the three-argument constructor supplies another. setTipsCount stores
 * the count, measures its string with PaintHolder.tipsPaint and recomputes the text position.
 * onDraw paints the bitmap first and the text on top.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

public class NoIdeasItem extends BitmapView {
    private int tipsCount = -1;
     /**
      * Field initializers run after super(context) and before the constructor body, so a supplied
      * bitmap replaces this default before setTipsCount measures against it.
      */
     private Bitmap fieldImage = GameBitmaps.hatBacktickButton;

    public int getFieldHeight() {
        return fieldImage.getHeight();
    }

    public int getFieldWidth() {
        return fieldImage.getWidth();
    }

    public int getTipsCount() {
        return tipsCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(tipsText, textX, textY,
                PaintHolder.tipsPaint);
    }

    public void setTipsCount(int tipsCount) {
        this.tipsCount = tipsCount;

        tipsText = String.valueOf(tipsCount);
        Rect textBounds = new Rect();
        PaintHolder.tipsPaint.getTextBounds(tipsText, 0, tipsText.length(),
                textBounds);

        // The baseline is one twentieth of the field width plus the text height. textX centres the
        // glyph box: width 80 with bounds 3..27 gives (80 - 30) / 2 = 25.
        textY = fieldImage.getWidth() / 20
                + (textBounds.bottom - textBounds.top);
        textX = (fieldImage.getWidth() - (textBounds.right + textBounds.left)) / 2;

        setImageBitmap(fieldImage);
    }
    private String tipsText;

    private int textY;

    public NoIdeasItem(Context context, int tipsCount) {
        super(context);

        setTipsCount(tipsCount);
    }

    private int textX;

    public NoIdeasItem(Context context, int tipsCount, Bitmap fieldBitmap) {
        super(context);

        fieldImage = fieldBitmap;

        setTipsCount(tipsCount);
    }
}
