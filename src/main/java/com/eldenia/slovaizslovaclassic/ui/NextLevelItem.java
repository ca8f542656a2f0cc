package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;

public class NextLevelItem extends BitmapView {
     private int counter;

    public NextLevelItem(Context context, int counterValue) {
        super(context);
        // Negative values are clamped to 0 so the numberBitmaps lookup stays in range; values
        // past the array's end are not clamped.
        if (counterValue < 0) {
            counterValue = 0;
        }
        counter = counterValue;
        setImageBitmap(GameBitmaps.numberBitmaps[counterValue]);
    }

    public void decrementCounter() {
        // The counter stops at 0 and never goes negative.
        if (counter >= 1) {
            counter--;
            setImageBitmap(GameBitmaps.numberBitmaps[counter]);
        }
    }

    public void reset() {
        counter = 0;
        setImageBitmap(GameBitmaps.numberBitmaps[0]);
    }

    public int getCounter() {
        return counter;
    }
}
