/*
 * Draws a single bitmap at its top-left corner, or nothing while none is set; setImageBitmap swaps
 * the bitmap and asks for a redraw.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

public class BitmapView extends View {
    private Bitmap bitmap;

    public BitmapView(Context context) {
        super(context);
    }

    public BitmapView(Context context, Bitmap b) {
        super(context);
        bitmap = b;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a null bitmap, as after the one-argument constructor, the view stays empty instead
        // of failing.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, PaintHolder.bitmapPaint);
        }
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        invalidate();
    }
}
