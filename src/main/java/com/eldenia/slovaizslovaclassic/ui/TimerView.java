/*
 * Shows a countdown as mm:ss on the player plate. start replaces any running CountDownTimer with a
 * new one that ticks every second. Each tick, and the finish, stores the remaining whole seconds
 * and asks for a redraw, and onDraw renders that value. isTimeUp and getTimeLeft let callers poll
 * the same value, and stop cancels the timer without resetting it.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

/** The countdown of a multiplayer round, as minutes and seconds on the player plate. */
public class TimerView extends View {
    private CountDownTimer timer;
    private int timeLeft;

    public TimerView(Context context) {
        super(context);
    }

    public void start(int seconds) {
        // Cancelling first keeps two timers from writing timeLeft at the same time.
        stop();
        // Set before the first tick, so an early draw shows the full time.
        timeLeft = seconds;
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millis) {
                // Rounding rather than truncating makes 59,970 ms left read 60, not 59.
                timeLeft = (int) Math.round(millis / 1000.0);
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces 0 so that isTimeUp becomes true even if the last tick left a rounded
                // value above zero.
                timeLeft = 0;
                invalidate();
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isTimeUp() {
        // Also true before any start, since timeLeft begins at 0.
        return timeLeft <= 0;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public int getFieldWidth() {
        return GameBitmaps.playerBorder.getWidth();
    }

    public int getFieldHeight() {
        return GameBitmaps.playerBorder.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(GameBitmaps.playerBorder, 0, 0, PaintHolder.bitmapPaint);
        // For example, 125 seconds prints as 02:05.
        String text = String.format("%02d:%02d", timeLeft / 60, timeLeft % 60);
        canvas.drawText(text, (getFieldWidth() - PaintHolder.scoreTextPaint.measureText(text)) / 2,
                (getFieldHeight() + PaintHolder.scoreTextPaint.getTextSize()) / 2, PaintHolder.scoreTextPaint);
    }
}
