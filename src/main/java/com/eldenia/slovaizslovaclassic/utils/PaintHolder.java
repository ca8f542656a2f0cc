/*
 * Holds one static Paint for each drawing role, created at class load with only its flags, and
 * fills them in place in init, so every holder of a reference sees the new values. Text paints get
 * a colour, a size as a fraction of the screen height and the game typeface through the text
 * helper. The fill and line paints get only a colour, a width or an alpha. A second init call
 * overwrites these values for all users.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.graphics.Color;
import android.graphics.Paint;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

/**
 * The shared paints the game draws with. init sets their sizes from the screen height and their
 * colours and typeface from GameBitmaps, so it runs after the colours and typefaces are set.
 */
public abstract class PaintHolder {
    public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static Paint enabledFillPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static Paint disabledBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static Paint gridPaint = new Paint();
    public static Paint borderPaint = new Paint();
    public static Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint scoreTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint pageTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint navTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint largeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint smallSelectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint largeSelectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint levelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Sizes use integer division of the screen height. For example, a height of 1920 gives
     * textPaint 1920/48 = 40 px and tipsPaint 1920/24 = 80 px.
     */
    public static void init() {
        int y = MainActivity.screenHeight;
        // An alpha of 100 out of 255 draws bitmaps at about 39% opacity.
        disabledBitmapPaint.setAlpha(100);
        // darkMode is read only here, so a theme change needs another init call to recolour the
        // grid.
        gridPaint.setColor(MainActivity.darkMode ? Color.rgb(70, 72, 78) : Color.rgb(214, 228, 240));
        borderPaint.setColor(GameBitmaps.colorMain);
        // Heights below 300 give y/300 = 0, and Math.max keeps the stroke at least 1 px wide; a
        // height of 1920 gives 6.
        borderPaint.setStrokeWidth(Math.max(1, y / 300));
        outerPaint.setColor(GameBitmaps.colorMain);
        innerPaint.setColor(GameBitmaps.colorDialog);
        tooltipBackgroundPaint.setColor(GameBitmaps.colorMain);
        text(textPaint, GameBitmaps.colorMain, y / 48);
        text(tipsPaint, GameBitmaps.colorMain, y / 24);
        text(badgeTextPaint, Color.WHITE, y / 40);
        text(scoreTextPaint, GameBitmaps.colorText, y / 22);
        text(pageTextPaint, GameBitmaps.colorMain, y / 28);
        text(navTextPaint, GameBitmaps.colorText, y / 40);
        text(smallTextPaint, GameBitmaps.colorMain, y / 15);
        text(largeTextPaint, GameBitmaps.colorMain, y / 19);
        text(smallSelectedTextPaint, Color.WHITE, y / 15);
        text(largeSelectedTextPaint, Color.WHITE, y / 19);
        text(tooltipTextPaint, Color.WHITE, y / 24);
        text(levelTextPaint, GameBitmaps.colorMain, y / 18);
    }

    /**
     * Sets colour, text size in pixels and typeface together; the typeface is whatever GameBitmaps
     * holds at the time of the call.
     */
    private static void text(Paint p, int color, int size) {
        p.setColor(color);
        p.setTextSize(size);
        p.setTypeface(GameBitmaps.gameTypeface);
    }
}
