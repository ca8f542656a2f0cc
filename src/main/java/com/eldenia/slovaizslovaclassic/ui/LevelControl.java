/*
 * Builds the level header: a title image with the level number drawn on it, a previous-level
 * button on the left and a next-level button on the right. For level -1 it shows the endless-mode
 * title with a single button. The constructor picks the title bitmap by digit count and language,
 * works out where the number is centred, and places and wires the buttons through LayoutUtil. A
 * level change goes through EventHelper.maybeShowInterstitial, whose callback builds the new
 * LevelScreen on a background thread and installs it on the UI thread. The next button does
 * nothing until its counter reaches zero, and decrementNextLevelCounter and resetNextLevelCounter
 * drive that counter.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.ui.dialogs.Dialogs;
import com.eldenia.slovaizslovaclassic.ui.dialogs.EndlessMode;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.GameSettings;
import com.eldenia.slovaizslovaclassic.utils.LayoutUtil;
import com.eldenia.slovaizslovaclassic.utils.LevelsManagerV2;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;
import com.eldenia.slovaizslovaclassic.utils.Strings;

import app.game.LevelScreen;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Лэйаут для отображения иконок для переключения уровней.
 */
public class LevelControl extends RelativeLayout {
	private Bitmap background;
    private int level;
    private String levelText;
    private int fieldWidth;
    /**
     * X of the right-hand button; fieldWidth and getNextLevelPivotX are both based on it.
     */
    private int nextItemX;
    /**
     * Shift of the title image that leaves room for the previous button; it is zero in endless
     * mode, which has no such button.
     */
    private int iconOffset;
    private int textX, textY;
    private MainActivity activity;
    private NextLevelItem nextItem;

    public LevelControl(MainActivity mainActivity, int level, int openedWordsCount) {
        super(mainActivity);
        activity = mainActivity;
        this.level = level;

        // Level -1 stands for endless mode and is shown as an infinity sign.
        if (level == -1) {
            levelText = "∞";
        } else {
            levelText = String.valueOf(level);
        }


        Rect bounds = new Rect();
        PaintHolder.levelTextPaint.getTextBounds(levelText, 0, levelText.length(), bounds);

        int textWidth = 0;
        int left = 0;
        // left and right are fixed fractions of the title bitmap's width, so the span where the
        // number is centred scales with the bitmap. A 436-wide endless border gives left 345,
        // right 427 and textWidth 82.
        if (level == -1) {
            background = GameBitmaps.endlessModeBorder;
            left = 345 * background.getWidth() / 436;
            int right = 427 * background.getWidth() / 436;
            textWidth = right - left;
        } else if (level < 10) {
            background = GameBitmaps.levelTitle;
            // For a language other than ru or en, left and textWidth stay 0, so the number is
            // centred on the title image's left edge.
            if ("ru".equals(Strings.language)) {
                left = 428 * background.getWidth() / 520;
                int right = 512 * background.getWidth() / 520;
                textWidth = right - left;
            } else if ("en".equals(Strings.language)) {
                left = 304 * background.getWidth() / 398;
                int right = 388 * background.getWidth() / 398;
                textWidth = right - left;
            }
        } else if (level < 100) {
            background = GameBitmaps.levelTitle2;
            if ("ru".equals(Strings.language)) {
                left = 428 * background.getWidth() / 548;
                int right = 539 * background.getWidth() / 548;
                textWidth = right - left;
            } else if ("en".equals(Strings.language)) {
                left = 304 * background.getWidth() / 425;
                int right = 414 * background.getWidth() / 425;
                textWidth = right - left;
            }
        } else {
            background = GameBitmaps.levelTitle3;
            if ("ru".equals(Strings.language)) {
                left = 428 * background.getWidth() / 580;
                int right = 573 * background.getWidth() / 580;
                textWidth = right - left;
            } else if ("en".equals(Strings.language)) {
                left = 304 * background.getWidth() / 459;
                int right = 448 * background.getWidth() / 459;
                textWidth = right - left;
            }
        }

        // Spacing is based on the bracket icon width w. With w 100, a normal level draws the title
        // at 110 and the next button at title width + 120. Endless mode puts its button 10 past
        // the title.
        int w = GameBitmaps.bracketIcon.getWidth();
        if (level == -1) {
        	iconOffset = 0;
        	nextItemX = background.getWidth() + (int)(w * 0.1);
        } else {
        	iconOffset = (int)(w * 1.1);
        	nextItemX = background.getWidth() + (int)(w * 1.2);
        }
        
        // Centres the number in its span: iconOffset 110, left 345, textWidth 82 and bounds left
        // 0, right 40 give 110 + 345 + 21 = 476.
        textX = iconOffset + left + (textWidth - bounds.right - bounds.left) / 2;
        // The baseline is the paint's text size plus a small gap of w/27 from the top.
        textY = (int) PaintHolder.levelTextPaint.getTextSize() + w / 27;
        // The total width ends at the right edge of the next button.
        fieldWidth = nextItemX + w;

        if (level == -1) {
            AutoDisabledItem endlessItem = new AutoDisabledItem(mainActivity, GameBitmaps.bracketCloseIcon);
            addView(endlessItem);
            LayoutUtil.placeView(endlessItem, GameBitmaps.bracketCloseIcon.getWidth(), GameBitmaps.bracketCloseIcon.getHeight(), nextItemX, 0);
            LayoutUtil.setupPressEffect(mainActivity, endlessItem, 1.07F, new EndlessModeListener(this, mainActivity));
        } else {
        	// добавляем кнопку перехода к следующему уровню
        	int counter = GameSettings.unlockAll ? 0 : LevelsManagerV2.wordsFor(level) - openedWordsCount;
            nextItem = new NextLevelItem(mainActivity, counter);
            addView(nextItem);
            LayoutUtil.placeView(nextItem, GameBitmaps.bracketIcon.getWidth(), GameBitmaps.bracketIcon.getHeight(), nextItemX, 0);
            LayoutUtil.setupPressEffect(mainActivity, nextItem, 1.07F, new ClickAction() {
                @Override
                public void onClick(View view) {
                    NextLevelItem item = (NextLevelItem) view;
                    // Clicks do nothing while the counter is above zero.
                    if (item.getCounter() == 0) {
                        int newLevel = LevelControl.this.level + 1;
                        // Levels stop at pageCount * 32; at the last level the next button does
                        // nothing.
                        if (newLevel <= LevelsManagerV2.pageCount * 32) {
                            // For level 97, when isWideDevice returns false, dialog 3 is shown
                            // instead of changing level.
                            if (newLevel == 97 && !LevelsManagerV2.isWideDevice(activity)) {
                                Dialogs.show(activity, (byte) 3);
                            } else {
                                changeLevel(newLevel);
                            }
                        }
                    }
                }
            });
            // добавляем кнопку перехода к предыдущему уровню
            AutoDisabledItem prevItem = new AutoDisabledItem(mainActivity, GameBitmaps.bracketIcon);
            addView(prevItem);
            LayoutUtil.placeView(prevItem, GameBitmaps.bracketIcon.getWidth(), GameBitmaps.bracketIcon.getHeight(), 0, 0);
            // Level 1 has no previous level, so its button starts disabled, and the click handler
            // checks isItemEnabled before moving back.
            if (level == 1) {
            	prevItem.setEnabledState(false);
            }
            LayoutUtil.setupPressEffect(mainActivity, prevItem, 1.07F, new ClickAction() {
                @Override
                public void onClick(View view) {
                    if (((AutoDisabledItem) view).isItemEnabled()) {
						int newLevel = LevelControl.this.level - 1;
						changeLevel(newLevel);
					}
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
	private void changeLevel(final int newLevel) {
		EventHelper.maybeShowInterstitial(activity, "change_level", new Callback() {
			// started begins true, and getAndSet(false) lets only the first onFinished call go
			// through, so a callback fired twice cannot open the level twice.
			private AtomicBoolean started = new AtomicBoolean(true);
			@Override
		    public void onFinished() {
				if (started.getAndSet(false)) {
					// LevelScreen and its view are built off the UI thread. setContentView, the
					// title and openScene touch views, so they are posted back with runOnUiThread.
					AsyncTask.execute(new Runnable() {
						@Override
						public void run() {
							final LevelScreen screen = new LevelScreen(activity, newLevel);
							final BackgroundLayout newLayout = screen.createView();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.setContentView(newLayout);
									screen.showLevelTitle(true);
									activity.openScene(screen);
								}
							});
						}
					});
				}
		    }
		});
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
    	// The title and the number are drawn before the children, so the buttons appear on top.
    	canvas.drawBitmap(background, iconOffset, 0, PaintHolder.bitmapPaint);
        canvas.drawText(levelText, textX, textY, PaintHolder.levelTextPaint);
        super.dispatchDraw(canvas);
    }

    /**
     * Both counter methods do nothing in endless mode, where nextItem is null.
     */
    public void decrementNextLevelCounter() {
    	if (nextItem != null) {
	        nextItem.decrementCounter();
    	}
    }

    public void resetNextLevelCounter() {
    	if (nextItem != null) {
            nextItem.reset();
    	}
    }

    public int getFieldHeight() {
        return GameBitmaps.bracketIcon.getHeight();
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    /**
     * Horizontal centre of the next button: nextItemX 600 and an icon width of 100 give 650.
     */
    public int getNextLevelPivotX() {
        return nextItemX + GameBitmaps.bracketIcon.getWidth() / 2;
    }

    /**
     * Keeps only the activity from its arguments. Its callback uses the same first-call-only guard
     * as changeLevel before starting endless mode.
     */
    static class EndlessModeListener implements ClickAction {
        final MainActivity activity;

        EndlessModeListener(LevelControl control, MainActivity mainactivity) {
            activity = mainactivity;
        }

        @Override
        public void onClick(View view) {
            EventHelper.maybeShowInterstitial(activity, "endless_mode", new EndlessModeCallback(this));
        }

        static class EndlessModeCallback implements Callback {
            final EndlessModeListener listener;
            private AtomicBoolean started;

            EndlessModeCallback(EndlessModeListener endlessModeListener) {
              listener = endlessModeListener;
              started = new AtomicBoolean(true);
            }

            @Override
            public void onFinished() {
              if (started.getAndSet(false)) {
                EndlessMode.start(listener.activity);
              }
            }
        }
    }
}
