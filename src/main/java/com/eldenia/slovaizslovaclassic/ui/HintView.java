/*
 * A hint button that stays greyed out while a countdown runs and shows the remaining time as
 * mm:ss, then becomes enabled and shows the hint caption. startCountDown chooses the delay and
 * clears the ready flag, resumeCountDown restarts from the current secondsLeft, and
 * cancelCountDown pauses without resetting. Each tick decrements secondsLeft, rebuilds the label
 * through updateText and redraws. The text's x position switches between two centred offsets
 * measured in the constructor.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.GameSettings;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;
import com.eldenia.slovaizslovaclassic.utils.Strings;

public class HintView extends View {

    /**
     * These offsets are static, so each new HintView overwrites them for every instance, and the
     * last constructed icon's measurements apply to all.
     */
    private static int timerX, hintX;
	private String label;
    private boolean enabled = false;
    private int secondsLeft = 0;
    private Bitmap icon;
    private CountDownTimer countDown;
    private int textY;
    private int textX;

    public HintView(Context context, Bitmap icon) {
        super(context);
        this.icon = icon;
        // updateText runs before hintX and timerX are measured, so the textX it sets is replaced
        // once measuring is done.
        updateText();
        Rect bounds = new Rect();
        PaintHolder.textPaint.getTextBounds("00:00", 0, 5, bounds);
        // Centres by text width: an icon 100 wide with bounds left 0 and right 60 gives x 20.
        timerX = (icon.getWidth() - bounds.right + bounds.left) / 2;
        PaintHolder.textPaint.getTextBounds(Strings.hintLabel, 0, Strings.hintLabel.length(), bounds);
        hintX = (icon.getWidth() - bounds.right + bounds.left) / 2;
        // This works out to icon width / 20 minus bounds.top, which places the top of the hint
        // text about a twentieth of the icon width below the view's top.
        textY = icon.getWidth() / 20 + (bounds.bottom - bounds.top) - bounds.bottom;
        textX = secondsLeft <= 0 ? hintX : timerX;
        invalidate();
    }

    private void updateText() {
        if (secondsLeft <= 0) {
            label = Strings.hintLabel;
            textX = hintX;
        } else {
            // Builds mm:ss with a leading zero on the minutes and on single-digit seconds: 75
            // seconds gives 01:15 and 65 gives 01:05.
            int minutes = secondsLeft / 60;
            int seconds = secondsLeft - minutes * 60;
            String s = "0" + minutes + ":";
            s = seconds <= 9 ? s + "0" : s;
            s += seconds;
            label = s;
            textX = timerX;
        }
    }

    /**
     * Cancels the timer but leaves secondsLeft and the ready flag unchanged; it only forces a
     * redraw.
     */
    public void stopTimer() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        invalidate();
    }
    
    public boolean isReady() {
    	return enabled;
    }
    
    /**
     * Останавливает счетчик без сбрасывания.
     */
    public void cancelCountDown() {
    	// Unlike stopTimer, this does not invalidate, so the view keeps showing the last drawn
    	// time.
    	if (countDown != null) {
            countDown.cancel();
            countDown = null;
    	}
    }

    /**
     * Возобновляет таймер в прежнем состоянии.
     */
    public void resumeCountDown() {
        // In debug mode a resumed countdown is capped at 10 seconds.
        if (GameSettings.debugMode && secondsLeft > 10) {
        	secondsLeft = 10;
        }
        stopTimer();
        // The timer's duration only limits the ticks; the displayed value comes from decrementing
        // secondsLeft on each tick. onFinish forces zero and enables the button even if fewer
        // ticks arrived than there were seconds. When secondsLeft is 0 the timer has zero length
        // and enables the button at once.
        countDown = new CountDownTimer(secondsLeft * 1000, 1000) {
            @Override
            public void onFinish() {
            	secondsLeft = 0;
                updateText();
                setEnabledState(true);
            }
            @Override
            public void onTick(long millis) {
            	if (secondsLeft > 0) {
            		secondsLeft--;
            		updateText();
            		if (secondsLeft == 0) {
            			setEnabledState(true);
            		} else {
            			invalidate();
            		}
            	}
            }
        }.start();
    }

    /**
     * Запускает отсчет.
     * @param isBeginnerLevel уменьшение времени задержки в 3 раза
     * @param isMediumLevel уменьшение времени задержки в 2 раза
     */
    public void startCountDown(boolean isBeginnerLevel, boolean isMediumLevel) {
        // A beginner level takes priority over a medium one: 60 seconds become 20 on a beginner
        // level, 30 on a medium level alone.
        if (GameSettings.debugMode) {
        	secondsLeft = 10;
        } else {
        	secondsLeft = 60;
        	if (isBeginnerLevel) {
        		secondsLeft = 60 / 3;
        	} else if (isMediumLevel) {
        		secondsLeft = 60 / 2;
        	}
        }
        // The ready flag is cleared before any running timer is stopped, so the button greys out
        // for the new countdown.
        enabled = false;
        stopTimer();
        countDown = new CountDownTimer(secondsLeft * 1000, 1000) {
            @Override
            public void onFinish() {
            	secondsLeft = 0;
                updateText();
                setEnabledState(true);
            }
            @Override
            public void onTick(long millis) {
            	if (secondsLeft > 0) {
            		secondsLeft--;
            		updateText();
            		if (secondsLeft == 0) {
            			setEnabledState(true);
            		} else {
            			invalidate();
            		}
            	}
            }
        }.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Readiness picks the icon's paint; the label is drawn in both states.
        if (enabled) {
            canvas.drawBitmap(icon, 0, 0, PaintHolder.bitmapPaint);
        } else {
            canvas.drawBitmap(icon, 0, 0, PaintHolder.disabledBitmapPaint);
        }
        canvas.drawText(label, textX, textY, PaintHolder.textPaint);
    }

    public void setEnabledState(boolean enable) {
        enabled = enable;
        invalidate();
    }
}
