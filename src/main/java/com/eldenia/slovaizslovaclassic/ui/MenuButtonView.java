/*
 * Draws a menu button as one precomputed bitmap: the constructor copies the frame bitmap and has
 * BitmapOps.drawTextOffset render the text and highlight onto that copy. onDraw then only blits
 * the result. The view sizes itself to the frame with RelativeLayout parameters.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.utils.BitmapOps;
import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;

public class MenuButtonView extends View {
    private Bitmap renderedBitmap;

    /**
     * Only isHighlighted reads this back; the visual highlight is already part of renderedBitmap
     * when the constructor finishes.
     */
    private boolean highlighted;

    /**
     * Uses GameBitmaps.colorMain for the text colour.
     */
    public MenuButtonView(Context context,  String text,  Bitmap buttonFrameBitmap,
                          boolean highlight) {
        this(context, text, buttonFrameBitmap, highlight,
                GameBitmaps.colorMain);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(renderedBitmap, 0, 0, null);
    }

    public MenuButtonView(Context context,  String text,  Bitmap buttonFrameBitmap,
                          boolean highlight,  int textColor) {
        super(context);

        highlighted = highlight;

         // Bitmap.copy returns null if a mutable copy cannot be made, and BitmapOps.copyBitmap
         // then supplies the copy.
         Bitmap copyBitmap = buttonFrameBitmap.copy(buttonFrameBitmap.getConfig(), true);
        if (copyBitmap == null) {
            copyBitmap = BitmapOps.copyBitmap(buttonFrameBitmap);
        }

        renderedBitmap = BitmapOps.drawTextOffset(copyBitmap, text, true, highlight, textColor, 0, false);

        setLayoutParams(new RelativeLayout.LayoutParams(buttonFrameBitmap.getWidth(),
                buttonFrameBitmap.getHeight()));
    }
}
