package com.eldenia.slovaizslovaclassic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.ui.ClickAction;

/** Places views in the screens' RelativeLayouts. */
public abstract class LayoutUtil {

    /** Gives the view the size w by h at x, y from the parent's top left. */
    public static void placeView(View view, int w, int h, int x, int y) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
    }

    /** Gives the view the bitmap's size at x, y. */
    public static void placeAt(View view, Bitmap bitmap, int x, int y) {
        placeView(view, bitmap.getWidth(), bitmap.getHeight(), x, y);
    }

    /** Places a text line at y: across the screen width when centered, so its text is centred on the screen. */
    public static void setVerticalPosition(View view, int y, boolean centered) {
        // The x margin is always 0, so a centered line spans the whole screen width and its text
        // is centred by its own gravity.
        placeView(view, centered ? MainActivity.screenWidth : RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, 0, y);
    }

    /** The view grows to scale while pressed; a release on it runs the action. */
    public static void setupPressEffect(Context context, View view, final float scale, final ClickAction action) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The masked action ignores the pointer index, so a second finger's events compare
                // as their plain kinds.
                int a = event.getActionMasked();
                if (a == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
                } else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
                    // CANCEL shrinks the view back but never runs the action.
                    v.animate().scaleX(1).scaleY(1).setDuration(100).start();
                    // Coordinates are relative to the view, so a finger dragged off the view and
                    // released there does not click.
                    if (a == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                            && event.getX() <= v.getWidth() && event.getY() <= v.getHeight()) {
                        action.onClick(v);
                    }
                }
                // Returning true consumes ACTION_DOWN; without it the view would get no UP.
                return true;
            }
        });
    }
}
