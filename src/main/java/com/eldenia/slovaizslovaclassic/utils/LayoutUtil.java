package com.eldenia.slovaizslovaclassic.utils;

import android.view.View;
import android.widget.RelativeLayout;

/** Places views in the screens' RelativeLayouts. */
public abstract class LayoutUtil {

    /** Gives the view the size w by h at x, y from the parent's top left. */
    public static void placeView(View view, int w, int h, int x, int y) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
    }
}
