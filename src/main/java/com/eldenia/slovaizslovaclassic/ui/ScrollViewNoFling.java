/*
 * Horizontal scroll view whose fling does nothing, so scrolling stops as soon as the finger lifts.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ScrollViewNoFling extends HorizontalScrollView {
    public ScrollViewNoFling(Context context) {
        super(context);
    }

    @Override
    public void fling(int velocityX) {}
}
