package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;

import java.util.List;

/**
 * The sizes of a page of word buttons: a square letter cell of a tenth of the area's height at most, a
 * row every two cells, and smaller while the words in columns of rows words are wider than the area;
 * the paints and the cell images the buttons draw with.
 */
public class CellStyle {
    public int rows;
    public int itemHeight;
    public int itemSpacing;
    public int baseline;
    public int cellWidth;
    public int cellHeight;
    public Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap cellBitmap;
    public Bitmap tipsCellBitmap;

    public CellStyle(Context context, List<String> words, int areaWidth, int areaHeight) {
        int size = Math.max(8, areaHeight / 10);
        while (true) {
            itemHeight = size;
            itemSpacing = size * 2;
            // Rows per column fit at two cells per row, plus one, and never fewer than 2: height
            // 400 at size 40 gives 400/80+1 = 6.
            rows = Math.max(2, areaHeight / itemSpacing + 1);
            int width = 0;
            // Each column's width comes from its first word only, plus one cell of gap.
            for (int i = 0; i < words.size(); i += rows) {
                width += (words.get(i).length() + 1) * size;
            }
            // Stops at 8 px even when the words are still wider than the area.
            if (width <= areaWidth || size <= 8) {
                break;
            }
            size--;
        }
        cellWidth = size;
        cellHeight = size;
        baseline = size;
        wordPaint.setTypeface(GameBitmaps.gameTypeface);
        wordPaint.setTextSize(size);
        wordPaint.setColor(GameBitmaps.colorMain);
        letterPaint.set(wordPaint);
        cellBitmap = cell(size, GameBitmaps.colorLightGray);
        tipsCellBitmap = cell(size, GameBitmaps.colorGreen);
    }

    private static Bitmap cell(int size, int color) {
        // Nine tenths of the cell and at least 1 px, so neighbouring cells keep a gap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size * 9 / 10), Math.max(1, size * 9 / 10), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawRoundRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), size / 6f, size / 6f, paint);
        return bitmap;
    }
}
