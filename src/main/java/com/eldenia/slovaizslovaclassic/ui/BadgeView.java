/*
 * Draws a percentage label centred on the shared badge icon. The constructor measures the text
 * once with badgeTextPaint, and the view reports the icon's size as its own.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

/**
 * Виджет для отображения процента.
 */
public class BadgeView extends View {

    private String label;
    private int textX, textY;

    public BadgeView(Context ctx, int val) {
        super(ctx);
        label = val + "%";
        Rect bounds = new Rect();
        PaintHolder.badgeTextPaint.getTextBounds(label, 0, label.length(), bounds);
        // Centring subtracts both the extent and the offset of the text bounds. For a 100-wide
        // icon with bounds left 2 and right 40, textX is (100-40-2)/2 = 29. For a 100-high icon
        // with top -30 and bottom 0, textY is 65, so the glyph spans 35 to 65 around the middle.
        textX = (GameBitmaps.badgeIcon.getWidth() - bounds.right - bounds.left) / 2;
        textY = (GameBitmaps.badgeIcon.getHeight() - bounds.bottom - bounds.top) / 2;
    }

    public int getFieldWidth() {
        return GameBitmaps.badgeIcon.getWidth();
    }

    public int getFieldHeight() {
        return GameBitmaps.badgeIcon.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(GameBitmaps.badgeIcon, 0, 0, PaintHolder.bitmapPaint);
        canvas.drawText(label, textX, textY, PaintHolder.badgeTextPaint);
    }
}
