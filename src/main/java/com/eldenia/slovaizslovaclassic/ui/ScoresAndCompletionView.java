/*
 * Draws one row of score text: the left string at x 0, then medalIcon just after it, then the
 * middle string after the icon. The right string is aligned to the view's right edge. setTexts
 * stores the strings, and layoutTexts measures them with PaintHolder.scoreTextPaint to fix these x
 * positions before the redraw.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

public class ScoresAndCompletionView extends View {
     private float rightTextX = 0;
     private float iconX = 0;
     private float middleTextX = 0;
     private float textBaseline;

     private String middleText;
     private String leftText;
     private String rightText;

    public ScoresAndCompletionView(Context context) {
        super(context);
    }

    /**
     * Reads getLayoutParams().width, so layout parameters must be set before setTexts is called.
     */
    private void layoutTexts() {
        Rect leftBounds = new Rect();
        Rect rightBounds = new Rect();

        PaintHolder.scoreTextPaint.getTextBounds(leftText, 0,
                leftText.length(), leftBounds);
        PaintHolder.scoreTextPaint.getTextBounds(rightText, 0,
                rightText.length(), rightBounds);

        iconX = leftBounds.width() + GameBitmaps.medalIcon.getWidth() * 0.1f;
        middleTextX = leftBounds.width() + GameBitmaps.medalIcon.getWidth() * 1.2f;
        // Right-aligns the glyph box: width 300 with bounds 2..82 gives 300 - 80 - 2 = 218, so the
        // text ends at x 300.
        rightTextX = getLayoutParams().width - rightBounds.width()
                - rightBounds.left;

        // A baseline equal to the text size keeps the text inside the top of the view.
        textBaseline = PaintHolder.scoreTextPaint.getTextSize();
    }

    public void setTexts(String leftText, String rightText, String middleText) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.middleText = middleText;

        layoutTexts();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setTexts must run before the first draw, because the strings are only assigned there.
        canvas.drawText(leftText, 0, textBaseline, PaintHolder.scoreTextPaint);

        canvas.drawBitmap(GameBitmaps.medalIcon, iconX, 0, null);

        canvas.drawText(middleText, middleTextX, textBaseline,
                PaintHolder.scoreTextPaint);

        canvas.drawText(rightText, rightTextX, textBaseline,
                PaintHolder.scoreTextPaint);
    }
}
