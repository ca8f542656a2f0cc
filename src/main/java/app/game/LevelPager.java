/*
 * Builds and runs a level-selection screen whose 32-level pages sit side by side in one horizontal
 * scroller. createContentView sets the page count, creates the views, lays out the grid with
 * locked or unlocked cells, and restores the saved page once layout is done. When a touch lifts,
 * the scroller snaps to a page, and scrollToPage animates there and saves the page index. Tapping
 * an unlocked cell runs the interstitial callback, builds the level screen off the UI thread, then
 * shows it. currentPage and targetPage are shared by the snap logic, the animation and the restore
 * step.
 */
package app.game;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.LevelData;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.GameSettings;
import com.eldenia.slovaizslovaclassic.utils.LayoutUtil;
import com.eldenia.slovaizslovaclassic.utils.LevelsManagerV2;
import com.eldenia.slovaizslovaclassic.utils.LoadingHelper;
import com.eldenia.slovaizslovaclassic.utils.PrefKeys;
import com.eldenia.slovaizslovaclassic.utils.ProgressStore;
import com.eldenia.slovaizslovaclassic.utils.Strings;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePreferences;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import com.eldenia.slovaizslovaclassic.ui.BackgroundLayout;
import com.eldenia.slovaizslovaclassic.ui.BitmapView;
import com.eldenia.slovaizslovaclassic.ui.Callback;
import com.eldenia.slovaizslovaclassic.ui.ClickAction;
import com.eldenia.slovaizslovaclassic.ui.LevelItem;
import com.eldenia.slovaizslovaclassic.ui.PageClickListener;
import com.eldenia.slovaizslovaclassic.ui.Paging;
import com.eldenia.slovaizslovaclassic.ui.ScoresAndCompletionView;
import com.eldenia.slovaizslovaclassic.ui.ScrollViewNoFling;

import java.util.concurrent.atomic.AtomicBoolean;

public class LevelPager extends Scene implements View.OnTouchListener {
    private HorizontalScrollView scroller;
    private RelativeLayout levelContainer;
    private ScoresAndCompletionView header;
    private Paging paging;
    private BitmapView endlessModeButton;
    private int cellWidth;
    private int cellHeight;
    /**
     * Pitch is a cell's size plus the gap after it, the distance between the left (or top) edges
     * of neighbouring cells.
     */
    private int cellPitchX;
    private int cellPitchY;
    /**
     * Defaults are a twentieth of the width and a seventh of the height, e.g. 96 and 154 on a
     * 1920x1080 screen.
     */
    private int sidePadding = MainActivity.screenWidth / 20;
    private int topPadding = MainActivity.screenHeight / 7;
    private int resetTapCount = 0;
    /**
     * Page the running animation is heading to; currentPage only takes this value when that
     * animation ends.
     */
    private int targetPage = 0;

    private int currentPage = 0;

    /**
     * lastPage may be beyond the page count chosen later; createContentView resets it to 0 in that
     * case.
     */
    public LevelPager(MainActivity context, int lastPage) {
        super(context);
        this.currentPage = lastPage;

        float aspectRatio = MainActivity.screenWidth / (float) MainActivity.screenHeight;

        // Screens wider than 16:9 (e.g. 2400x1080, ratio 2.22) widen the side padding to match the
        // margin of the header and the button at the top left.
        if (aspectRatio > 1.777f) {
            this.sidePadding = GameBitmaps.smallMargin + (int) (GameBitmaps.degreeIcon.getWidth() * 1.4f);
        }
    }

    private void bindListeners() {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is not cleared anywhere here, so only the tenth tap on the header
                // resets the score.
                resetTapCount++;
                if (resetTapCount == 10) {
                    resetProgress();
                }
            }
        });

        ClickAction listener = new ClickAction() {
            @Override
            public void onClick(View view) {
                getActivity().askMainWord();
            }
        };
        LayoutUtil.setupPressEffect(getActivity(), endlessModeButton, 1.07f, listener);
    }

    private void computeCellLayout() {
        this.cellWidth = GameBitmaps.sectionIcon.getWidth();
        this.cellHeight = GameBitmaps.sectionIcon.getHeight();
        // With 8 columns and 7 gaps: on a 1920-wide screen with 200-wide cells and sidePadding 96,
        // the margin is (1920-1600)/7 = 45, which is below 48, so the padding is halved to 48.
        int horizontalMargin = (MainActivity.screenWidth - this.cellWidth * 8) / 7;
        if (horizontalMargin < this.sidePadding / 2) {
            this.sidePadding = this.sidePadding / 2;
        }
        // The gap is worked out again with the padding taken off both sides: (1920-96-1600)/7 =
        // 32, giving a pitch of 232.
        horizontalMargin = (MainActivity.screenWidth - this.sidePadding * 2 - this.cellWidth * 8) / 7;
        this.cellPitchX = this.cellWidth + horizontalMargin;

        // Four rows with three gaps between the top and bottom padding; e.g. height 1080,
        // topPadding 154, cellHeight 150 gives (1080-308-600)/3 = 57 and a pitch of 207.
        int verticalMargin = (MainActivity.screenHeight - this.topPadding * 2 - this.cellHeight * 4) / 3;
        this.cellPitchY = this.cellHeight + verticalMargin;
    }

    private void setupViews() {
        // scroller
        this.scroller.setVisibility(View.INVISIBLE);
        this.scroller.setVerticalScrollBarEnabled(false);
        this.scroller.setHorizontalScrollBarEnabled(false);
        this.scroller.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        RelativeLayout.LayoutParams scrollerLayoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.scroller.setLayoutParams(scrollerLayoutParams);

        // level container
        RelativeLayout.LayoutParams levelContainerParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.levelContainer.setLayoutParams(levelContainerParams);

        // level cells

        computeCellLayout();

        // header
        int headerMargin = GameBitmaps.smallMargin + (int) (GameBitmaps.degreeIcon.getWidth() * 1.4f);
        header.setVisibility(View.INVISIBLE);
        LayoutUtil.placeView(header, MainActivity.screenWidth - headerMargin * 2, GameBitmaps.medalIcon.getHeight(),
                headerMargin, GameBitmaps.tinyMargin);

        LayoutUtil.placeAt(endlessModeButton, GameBitmaps.degreeIcon, GameBitmaps.smallMargin,
                GameBitmaps.tinyMargin);

        // The header text comes from the stored score, so it is filled before the cells are built.
        SharedPreferences prefs = SecurePrefs.getPreferences(getActivity());
        updateHeader(prefs);

        // The page indicator is centred horizontally, with its top at 90% of the screen height.
        LayoutUtil.placeView(paging, paging.getPagingWidth(), paging.getPagingHeight(),
                (MainActivity.screenWidth - paging.getPagingWidth()) / 2, (int) (MainActivity.screenHeight * 0.9));

        populateLevels();
    }

    private void populateLevels() {
        int x;
        int y;
        int startY = (int) (topPadding * 1.1);

        // Starts true so level 1 is always open; it is declared outside the page loop, so a page's
        // first level depends on the last level of the page before.
        boolean previousCompleted = true;
        // Each page is offset by one full screen width, so page n starts at scrollX = n *
        // MainActivity.screenWidth, which is what scrollToPage and restoreScrollPosition rely on.
        for (int page = 0; page < LevelsManagerV2.pageCount; ++page) {
            int startX = sidePadding + MainActivity.screenWidth * page;
            // x starts one pitch to the left because the first cell goes through the else branch
            // below, which moves it onto startX.
            x = startX - cellPitchX;
            y = startY;

            // 32 levels per page
            final int end = Math.min((page + 1) * 32, LevelsManagerV2.getLevelCount());
            // col counts cells in the current row; when it reaches 8 before placing a cell, that
            // cell starts a new row at startX, so each page has rows of 8 and at most 4 rows.
            int col = 0;
            boolean gapAdded = false;
            for (int levelNumber = page * 32 + 1; levelNumber <= end; levelNumber++) {
                LevelData levelData = LevelsManagerV2.getLevel(levelNumber);
                // A level is open if the global unlock flag is set or the level before it is
                // completed.
                boolean levelLocked = !GameSettings.unlockAll && !previousCompleted;
                LevelItem cell = new LevelItem(getActivity(), levelData.getNumber(), !levelLocked, levelData.getStars());
                levelContainer.addView(cell);
                if (col == 8) {
                    col = 0;
                    x = startX;
                    y += cellPitchY;
                } else {
                    x += cellPitchX;
                }
                LayoutUtil.placeView(cell, cellWidth, cellHeight, x, y);

                // On the last page, an empty spacer after the last column keeps the right padding scrollable
                if (page == LevelsManagerV2.pageCount - 1 && col == 7 && !gapAdded) {
                    View gap = new View(getActivity());
                    // The spacer begins at the right edge of the eighth cell in the last page's
                    // first row and is sidePadding wide; if that page holds fewer than eight
                    // levels, col never reaches 7 and no spacer is added.
                    LayoutUtil.placeView(gap, sidePadding, MainActivity.screenHeight / 2, (x + cellWidth), y);
                    levelContainer.addView(gap);
                    gapAdded = true;
                }

                ClickAction listener = new ClickAction() {
                    @Override
                    public void onClick(View view) {
                        final LevelItem cell = (LevelItem) view;
                        // Locked cells still get the press effect, but a tap on them does nothing.
                        if (cell.isUnlocked()) {
                            final int levelNumber = cell.getLevel();

                            Callback eventCallback = new Callback() {
                                // getAndSet(false) lets only the first onFinished call open the
                                // level, even if the callback fires more than once.
                                private AtomicBoolean started = new AtomicBoolean(true);

                                @Override
                                public void onFinished() {
                                    if (started.getAndSet(false)) {
                                        final MainActivity activity = getActivity();
                                        // The level screen and its view are built on a background
                                        // thread; only setContentView and the later steps run on
                                        // the UI thread, in that order.
                                        AsyncTask.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                final LevelScreen screen = new LevelScreen(activity, levelNumber);
                                                final BackgroundLayout gameView = screen.createView();
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        activity.setContentView(gameView);
                                                        screen.showLevelTitle(true);
                                                        LoadingHelper.hideLoading(activity);
                                                        activity.openScene(screen);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            };

                            EventHelper.maybeShowInterstitial(getActivity(), "change_level", eventCallback);
                        }
                    }
                };

                LayoutUtil.setupPressEffect(getActivity(), cell, 1.07f, listener);
                col++;

                // The completion state of this level decides whether the next one, possibly on the
                // next page, is unlocked.
                previousCompleted = levelData.isLevelCompleted(LevelsManagerV2.wordsFor(levelData.getNumber()));
            }
        }
    }

    public static String formatProgress(SharedPreferences prefs) {
        int score = ProgressStore.getProgress(prefs);
        // Progress is a share of 1845: a score of 100 gives 5.42.
        float percentage = score * 100.0f / 1845;
        // Below 10 two decimals are shown ("5.42%"), below 100 one decimal (900 gives "48.8%"),
        // otherwise a rounded whole number (1845 gives "100%"); String.format uses the default
        // locale, so the decimal mark may be a comma.
        return percentage < 10 ? String.format("%.2f%%", percentage) : (percentage < 100 ? String.format(
                "%.1f%%", percentage) : Math.round(percentage) + "%");
    }

    private void snapToNearestPage() {
        float curScrollX = scroller.getScrollX();
        // Page n starts at n screen widths, as laid out in populateLevels.
        float nearestX = currentPage * MainActivity.screenWidth;
        // A drag of more than 20% of the width moves one page in its direction; e.g. width 1000 on
        // page 2: scrollX 2300 goes to page 3, while 2150 springs back to page 2.
        if (Math.abs(nearestX - Math.abs(curScrollX)) > MainActivity.screenWidth * 0.2) {
            if (curScrollX > nearestX) {
                scrollToPage(currentPage + 1);
            } else if (curScrollX < nearestX) {
                scrollToPage(currentPage - 1);
            }
        } else {
            scrollToPage(currentPage);
        }
    }

    private void scrollToPage(int pageIdx) {

        // The index is clamped, so snapping past the first or last page stays on it.
        if (pageIdx < 0) {
            pageIdx = 0;
        } else if (pageIdx >= LevelsManagerV2.pageCount) {
            pageIdx = LevelsManagerV2.pageCount - 1;
        }

        targetPage = pageIdx;

        // The page is saved with a blocking commit only when the indicator reports that its page
        // changed.
        if (paging.setCurrentPage(pageIdx)) {
            SharedPreferences prefs = SecurePrefs.getPreferences(getActivity());
            prefs.edit().putInt(PrefKeys.currentPage.key(), targetPage).commit();
        }

        // The animation scrolls from wherever the scroller is now to the page's offset over 200
        // ms.
        ValueAnimator animator = ValueAnimator.ofInt(scroller.getScrollX(), targetPage * MainActivity.screenWidth);
        animator.setDuration(200);
        ValueAnimator.AnimatorUpdateListener l = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newValue = (Integer) animation.getAnimatedValue();
                scroller.scrollTo(newValue, 0);
            }

        };
        animator.addUpdateListener(l);
        Animator.AnimatorListener al = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // currentPage changes only here, so a snap that starts while the animation runs
                // still measures from the old page; a cancelled animation leaves it unchanged.
                currentPage = targetPage;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Do nothing
            }
        };
        animator.addListener(al);
        animator.start();
    }

    private void restoreScrollPosition() {
        if (currentPage > 0) {
            // Scrolling must wait until the scroller has been laid out, since before layout there
            // is no content to scroll to; until then the scroller and header stay invisible, so
            // page 0 is not shown first.
            scroller.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the restore runs on the first layout pass
                    // only.
                    scroller.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scroller.scrollTo(currentPage * MainActivity.screenWidth, 0);
                    scroller.setVisibility(View.VISIBLE);
                    header.setVisibility(View.VISIBLE);
                }
            });
        } else {
            scroller.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
        }

        // The touch listener is attached on both branches, so snapping works whichever page is
        // restored.
        scroller.setOnTouchListener(this);
    }

    private void resetProgress() {
        MainActivity activity = getActivity();
        SecurePreferences prefs = SecurePrefs.getPreferences(activity);
        // The score is reset to zero; the header and activity are refreshed so the new score shows
        // at once.
        activity.showToast(String.format(Strings.scoreRecalculated, 0), 2000, (byte) 3);
        // The toast is shown before the score is written; the header is then read back from the
        // preferences, so it shows the new value.
        ProgressStore.setScore(prefs, 0);
        activity.refreshProgress();
        updateHeader(prefs);
    }

    private void updateHeader(SharedPreferences prefs) {

        int score = ProgressStore.getScore(prefs);
        String scoreMessage = String.format(Strings.scoreFormat, score);

        header.setTexts(scoreMessage, formatProgress(prefs), ProgressStore.getMedal(score));
    }

    public BackgroundLayout createContentView() {


        if (LevelsManagerV2.isWideDevice(getActivity())) {
            if (LevelsManagerV2.hasWidePages(getActivity())) {
                // On wide devices the static page count is replaced, which also changes what any
                // other reader of pageCount sees.
                LevelsManagerV2.pageCount = 12;
            } else {
                LevelsManagerV2.pageCount = 6;
            }
        }

        // A saved page that no longer exists under the new page count falls back to the first
        // page.
        if (currentPage >= LevelsManagerV2.pageCount) {
            currentPage = 0;
        }

        BackgroundLayout layout = new BackgroundLayout(getActivity(), false, true);
        this.scroller = new ScrollViewNoFling(getActivity());
        this.levelContainer = new RelativeLayout(getActivity());
        this.header = new ScoresAndCompletionView(getActivity());
        this.paging = new Paging(getActivity(), LevelsManagerV2.pageCount, currentPage, new PageClickListener() {
            @Override
            public void onPageClick(int newIdx) {
                scrollToPage(newIdx);
            }

        });
        this.endlessModeButton = new BitmapView(getActivity(), GameBitmaps.degreeIcon);

        // Setting up for scrolling
        setupViews();
        // Called before the scroller is attached, so for a page above 0 its layout listener fires
        // on a later layout pass.
        restoreScrollPosition();

        scroller.addView(levelContainer);
        layout.addView(scroller);
        layout.addView(header);
        layout.addView(paging);
        layout.addView(endlessModeButton);
        getActivity().setContent(layout);

        // Listeners are bound last because they need the header and button that setupViews has
        // placed.
        bindListeners();
        return layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                snapToNearestPage();
                break;
        }
        // Returning false leaves the event to the scroller, so dragging still scrolls; only the
        // lift triggers a snap.
        return false;
    }
}
