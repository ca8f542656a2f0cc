package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import lib.words.common.utils.Fonts;
import lib.words.common.utils.Paints;

/**
 * Виджет для отображения процента.
 */
public class BadgeView extends View {

    private String label;
    private int textX, textY;

    public BadgeView(Context ctx, int val) {
        super(ctx);
        // The text position is fixed here, so the label cannot change after construction.
        label = val + "%";
        Rect bounds = new Rect();
        Paints.badgeTextPaint.getTextBounds(label, 0, label.length(), bounds);
        // Offsets centre the text bounds inside the badge bitmap; textY is a baseline, so the
        // negative top of the bounds moves it down.
        textX = (Fonts.badgeBitmap.getWidth() - bounds.right - bounds.left) / 2;
        textY = (Fonts.badgeBitmap.getHeight() - bounds.bottom - bounds.top) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(Fonts.badgeBitmap, 0, 0, Paints.bitmapPaint);
        canvas.drawText(label, textX, textY, Paints.badgeTextPaint);
    }
}
