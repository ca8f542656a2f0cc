/*
 * Draws a single line of text in the game typeface, horizontally centred across the full screen
 * width, on a fixed baseline. setText measures the new text, recomputes its x position and
 * redraws.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;

public class WordView extends View {
    private Paint paint;
    private String text;
    private int baseline;
    private Rect textBounds;
    private int textX;

    public WordView(Context context, float textSize, int color) {
        super(context);
        this.text = "";
        paint = new Paint();
        paint.setTypeface(GameBitmaps.gameTypeface);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(color);
        textBounds = new Rect();
        paint.getTextBounds("Й", 0, 1, textBounds);
        // The baseline equals the full ink height of a tall reference glyph, so text with high
        // marks still fits below the view's top.
        baseline = textBounds.bottom - textBounds.top;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(text, textX, baseline, paint);
    }

    public void setText(String word) {
        text = word;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Centres the ink on the screen width, not the view width. Example: screen 1080, left 2,
        // right 402 give (1080 - 404) / 2 = 338, so the ink spans 340 to 740.
        textX = (MainActivity.screenWidth - textBounds.right - textBounds.left) / 2;
        invalidate();
    }
}
