package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import common.game.engine.utils.Fonts;
import common.game.engine.utils.Paints;

public class StarView extends View {
    private int starsX;
     private int starY;

    private int starSpacing;

     private Bitmap fieldImage;

     /**
      * Stays -1 until setStarsCount runs. With -1, no field and no stars are drawn, and
      * getFieldWidth would hit a null fieldImage.
      */
     private int starsCount = -1;

    public StarView(Context context) {
        super(context);

        // The spacing between stars is 0.8 of a star's width.
        starSpacing = (int) (Fonts.starBitmap.getWidth() * 0.8);

        starY = (Fonts.starFieldThreeStars.getHeight() - Fonts.starBitmap
                .getHeight()) / 2;
    }

    public int getFieldHeight() {
        return Fonts.starFieldThreeStars.getHeight();
    }

    public int getFieldWidth() {
        return fieldImage.getWidth();
    }

    public int getStarsCount() {
        return starsCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The field is drawn only when there is at least one star.
        if (starsCount > 0) {
            canvas.drawBitmap(fieldImage, 0, 0, Paints.enabledFillPaint);
        }

        int currentLeft = starsX;
        for (int i = 0; i < starsCount; i++) {
            canvas.drawBitmap(Fonts.starBitmap, currentLeft, starY,
                    Paints.enabledFillPaint);

            currentLeft += Fonts.starBitmap.getWidth() + starSpacing;
        }
    }

    public void setStarsCount(int starsCount) {
        this.starsCount = starsCount;
        if (starsCount == 2) {
            fieldImage = Fonts.starFieldTwoStars;
        } else if (starsCount == 3) {
            fieldImage = Fonts.starFieldThreeStars;
        } else {
            fieldImage = Fonts.starFieldOtherStars;
        }

        // This centres the row of stars. For example, 3 stars of 40px with a 32px spacing span
        // 184px, so a 240px field gives starsX = 28.
        starsX = (fieldImage.getWidth() - (Fonts.starBitmap
                .getWidth() * starsCount + (starsCount - 1) * starSpacing)) / 2;

        invalidate();
    }
}
