/*
 * Draws a row of starsCount big stars centred on a border bitmap picked by the count: starBorder2
 * for 2, starBorder3 for 3, starBorder1 otherwise. setStarsCount chooses the border, computes the
 * row's left edge and requests a redraw. It must run before getFieldWidth, because fieldImage is
 * unset until then.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

public class StarView extends View {
    private int starsX;
     private int starY;

    private int starSpacing;

     private Bitmap fieldImage;

     private int starsCount = -1;

    public StarView(Context context) {
        super(context);

        starSpacing = (int) (GameBitmaps.bigStarBitmap.getWidth() * 0.8);

        // Centres a star vertically in starBorder3's height, which getFieldHeight also reports
        // whatever the count.
        starY = (GameBitmaps.starBorder3.getHeight() - GameBitmaps.bigStarBitmap
                .getHeight()) / 2;
    }

    public int getFieldHeight() {
        return GameBitmaps.starBorder3.getHeight();
    }

    public int getFieldWidth() {
        return fieldImage.getWidth();
    }

    public int getStarsCount() {
        return starsCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A count of zero or below draws neither the border nor any star.
        if (starsCount > 0) {
            canvas.drawBitmap(fieldImage, 0, 0, PaintHolder.enabledFillPaint);
        }

        int currentLeft = starsX;
        for (int i = 0; i < starsCount; i++) {
            canvas.drawBitmap(GameBitmaps.bigStarBitmap, currentLeft, starY,
                    PaintHolder.enabledFillPaint);

            currentLeft += GameBitmaps.bigStarBitmap.getWidth() + starSpacing;
        }
    }

    public void setStarsCount(int starsCount) {
        this.starsCount = starsCount;
        if (starsCount == 2) {
            fieldImage = GameBitmaps.starBorder2;
        } else if (starsCount == 3) {
            fieldImage = GameBitmaps.starBorder3;
        } else {
            fieldImage = GameBitmaps.starBorder1;
        }

        // The row spans count star widths plus the gaps between them: 50px stars with spacing 40
        // give 230 for three, so a 300px border yields starsX 35.
        starsX = (fieldImage.getWidth() - (GameBitmaps.bigStarBitmap
                .getWidth() * starsCount + (starsCount - 1) * starSpacing)) / 2;

        invalidate();
    }
}
