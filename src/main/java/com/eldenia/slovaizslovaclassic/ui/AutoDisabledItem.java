/*
 * Shows one fixed bitmap and keeps its own enabled flag, separate from View's enabled state.
 * onDraw picks the normal or the disabled paint from that flag, and setEnabledState updates the
 * flag and redraws.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

/**
 * Кнопка с изображением, которое рисуется по-разному во включённом и выключенном состоянии.
 */
public class AutoDisabledItem extends View {

    private Bitmap bitmap;
    private boolean enabled = true;

    public AutoDisabledItem(Context context, Bitmap icon) {
        super(context);
        bitmap = icon;
    }

    public boolean isItemEnabled() {
        return enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (enabled) {
            canvas.drawBitmap(bitmap, 0, 0, PaintHolder.bitmapPaint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, PaintHolder.disabledBitmapPaint);
        }
    }

    /**
     * This only changes the look and the value isItemEnabled returns; touches still reach
     * listeners, so click handlers check isItemEnabled themselves, as LevelControl does.
     */
    public void setEnabledState(boolean enabled) {
    	this.enabled = enabled;
        invalidate();
    }
}
