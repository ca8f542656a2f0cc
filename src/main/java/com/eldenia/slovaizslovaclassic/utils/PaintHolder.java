package com.eldenia.slovaizslovaclassic.utils;

import android.graphics.Paint;

/** The shared paints the game draws with. */
public abstract class PaintHolder {
    public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
}
