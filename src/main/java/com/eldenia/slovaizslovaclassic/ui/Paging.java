/*
 * Draws a horizontal page selector by hand: a levelDigit1 nav button at the left, then one icon
 * per page with a number label. When there are more than six pages, a levelDigit2 nav button is
 * inserted before the seventh page. The constructor precomputes every hit rectangle and label x in
 * the same left-to-right walk that onDraw repeats, so the two loops must stay in step. Touches map
 * back to page indices through those rectangles and go to the PageClickListener. setCurrentPage
 * only changes which icon is drawn as selected.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;
import com.eldenia.slovaizslovaclassic.utils.Strings;

import java.util.ArrayList;
import java.util.List;

public class Paging extends View {
     /**
      * currentPage is a zero-based index, compared directly with the loop index in onDraw.
      */
     private int pageCount, currentPage;

     private Rect firstNavRect, lastNavRect;

     private int navTextY;

     private List<Rect> pageRects;

     private final int pageStep;

     private List<String> pageLabels;

     private List<Integer> pageLabelX;

    private int navTextOffset;

     private int maxVisiblePages;

     private int pagingHeight;

     private boolean hasMorePages;

     private int pagingWidth;

     private int pageSpacing;

    private PageClickListener listener;

    public Paging(Context context, int pageCount, int currentPage,
                  PageClickListener listener) {
        super(context);

        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.listener = listener;

        // Spacing is 20% of the icon width and the step is icon width plus spacing; a 50px icon
        // gives spacing 10 and step 60.
        pageSpacing = (int) (GameBitmaps.pageUnselectedIcon.getWidth() * 0.2f);
        pageStep = GameBitmaps.pageUnselectedIcon.getWidth() + pageSpacing;

        pageRects = new ArrayList<>(pageCount);
        pageLabels = new ArrayList<>(pageCount);
        pageLabelX = new ArrayList<>(pageCount);

        maxVisiblePages = 6;
        if (pageCount > maxVisiblePages) {
            hasMorePages = true;
        } else {
            hasMorePages = false;
        }

        // pageLabels ends up with twelve entries, "1" to "6" twice. Page index i gets label i + 1
        // for the first six, and the numbering restarts at index 6.
        for (int i = 1; i <= maxVisiblePages; i++) {
            pageLabels.add(String.valueOf(i));
        }
        int visibleMaxPageNumber = (int) Math
                .ceil(6.0);
        for (int i = 1; i <= visibleMaxPageNumber; i++) {
            pageLabels.add(String.valueOf(i));
        }

        Rect navBounds = new Rect();
        PaintHolder.navTextPaint.getTextBounds(Strings.seasonTitle, 0, Strings.seasonTitle.length(),
                navBounds);

        // The nav label can be wider than its bitmap; this offset is half the overhang. For
        // example, a 120px label over a 100px bitmap gives 10. The buttons and pages start at it,
        // as onDraw draws them.
        navTextOffset = (navBounds.width() - GameBitmaps.levelDigit1.getWidth()) / 2;

        // The first nav hit area is a square whose side is the levelDigit1 width, starting at
        // navTextOffset.
        firstNavRect = new Rect(navTextOffset, 0, navTextOffset + GameBitmaps.levelDigit1.getWidth(),
                GameBitmaps.levelDigit1.getWidth());
        int currentLeft = navTextOffset + GameBitmaps.levelDigit1.getWidth() + pageSpacing;
        for (int i = 0; i < pageCount; i++) {
            // On reaching index 6, the walk first places lastNavRect and moves currentLeft past
            // it, so pages from index 6 on sit after the second nav button.
            if (i == maxVisiblePages) {
                lastNavRect = new Rect(currentLeft, 0, currentLeft
                        + GameBitmaps.levelDigit2.getWidth(),
                        GameBitmaps.levelDigit2.getWidth());
                currentLeft += GameBitmaps.levelDigit2.getWidth() + pageSpacing;
            }
            pageRects.add(new Rect(currentLeft, 0, currentLeft
                    + GameBitmaps.pageUnselectedIcon.getWidth(), GameBitmaps.pageUnselectedIcon.getHeight()));

            Rect textBounds = new Rect();
             String label = pageLabels.get(i);
            PaintHolder.pageTextPaint.getTextBounds(label, 0, label.length(),
                    textBounds);

            // Centres the label's glyph box in the icon: a 50px icon with bounds 1..21 gives an
            // offset of (50 - 22) / 2 = 14.
            pageLabelX.add(currentLeft
                    + (GameBitmaps.pageUnselectedIcon.getWidth() - (textBounds.right + textBounds.left))
                    / 2);

            currentLeft += pageStep;
        }

        // The nav captions sit below the levelDigit1 bitmap by 0.9 of the page text size.
        navTextY = (int) (GameBitmaps.levelDigit1.getHeight() + PaintHolder.pageTextPaint
                .getTextSize() * 0.9f);

        // Every touch event, whether down, move or up, is tested with no action filter, so one
        // gesture can report the same page several times.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (firstNavRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    Paging.this.listener.onPageClick(0);
                } else if (lastNavRect != null
                        && lastNavRect.contains((int) event.getX(),
                            (int) event.getY())) {
                    // lastNavRect exists only when pageCount exceeds 6, and a tap on it reports
                    // index 6.
                    Paging.this.listener.onPageClick(maxVisiblePages);
                } else {
                    for (int i = 0; i < pageRects.size(); i++) {
                        if (pageRects.get(i).contains(
                                (int) event.getX(), (int) event.getY())) {
                            Paging.this.listener.onPageClick(i);
                            break;
                        }
                    }
                }

                return true;
            }
        });

        // Width counts all icons, the gaps between them, two nav slots each sized as levelDigit1
        // width plus spacing, and navTextOffset.
        pagingWidth = GameBitmaps.pageUnselectedIcon.getWidth() * pageCount
                + pageSpacing * (pageCount - 1)
                + (pageSpacing + GameBitmaps.levelDigit1
                .getWidth()) * 2
                + navTextOffset;
        pagingHeight = GameBitmaps.pageUnselectedIcon.getHeight() * 2;
    }

    /**
     * Returns true only when the page actually changed and a redraw was requested.
     */
    public boolean setCurrentPage(int pageNumber) {
        if (pageNumber != currentPage) {
            currentPage = pageNumber;
            invalidate();

            return true;
        } else {
            return false;
        }
    }

    public int getPagingHeight() {
        return pagingHeight;
    }

    public int getPagingWidth() {
        return pagingWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int startPos = navTextOffset;
        canvas.drawBitmap(GameBitmaps.levelDigit1, startPos, 0, null);
        // The caption starts navTextOffset left of its bitmap, at x 0 for the first button, so a
        // caption wider than the bitmap overhangs evenly on both sides.
        canvas.drawText(Strings.seasonTitle,
                startPos - navTextOffset, navTextY, PaintHolder.navTextPaint);

        startPos += pageSpacing + GameBitmaps.levelDigit1.getWidth();
        for (int i = 0; i < pageCount; i++) {
            // The hasMorePages test matches the constructor, which creates the second nav button
            // only when the loop reaches index 6.
            if (hasMorePages && i == maxVisiblePages) {
                canvas.drawBitmap(GameBitmaps.levelDigit2, startPos, 0, null);
                canvas.drawText(Strings.seasonTitle,
                        startPos - navTextOffset, navTextY, PaintHolder.navTextPaint);

                startPos += GameBitmaps.levelDigit2.getWidth() + pageSpacing;
            }

            canvas.drawBitmap(currentPage == i ? GameBitmaps.pageSelectedIcon
                    : GameBitmaps.pageUnselectedIcon, startPos, 0, null);
            canvas.drawText(pageLabels.get(i),
                    pageLabelX.get(i), PaintHolder
                            .pageTextPaint.getTextSize() * 3.2f,
                    PaintHolder.pageTextPaint);

            startPos += pageStep;
        }
    }
}
