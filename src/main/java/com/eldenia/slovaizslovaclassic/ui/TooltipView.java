/*
 * Shows a tap-to-dismiss speech bubble: a rounded rectangle holding centred lines of text, with a
 * triangular arrow whose tip points at a given point. The constructor derives the padding, line
 * spacing, arrow size and corner radius from the size of the shared tooltip text paint, and leaves
 * the view GONE. show() splits the text, measures every line, works out each line's draw position
 * and the bubble and arrow shapes for the chosen side, places the view through LayoutUtil and
 * makes it visible. dispatchDraw paints only from the fields that show() fills.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import com.eldenia.slovaizslovaclassic.utils.PaintHolder;
import com.eldenia.slovaizslovaclassic.utils.LayoutUtil;

public class TooltipView extends RelativeLayout {
    public static final byte ARROW_TOP = 1; // Подсказка над точкой, стрелка снизу направлена книзу
    public static final byte ARROW_BOTTOM = 2; // Подсказка под точкой, стрелка сверху направлена кверху
    public static final byte ARROW_RIGHT = 3; // Стрелка поинтера направлена вправо
    public static final byte ARROW_LEFT = 4; // Стрелка поинтера направлена влево

    private Path arrowPath;
    private byte arrowSide;
    private String textLines[];
    private int textX[];
    private int textY[];
    /**
     * Height of a fixed reference string. The first line's vertical position is adjusted against
     * it, so lines of different ink height sit at a consistent level.
     */
    private int textHeight;
    private int arrowSize;
    private int contentWidth;
    private int contentHeight;
    private int lineSpacing; // Межстрочный интервал
    private int cornerRadius;
    private int padX, padY;
    private RectF bounds;

    public TooltipView(final MainActivity activity) {
        super(activity);
        padX = (int) (PaintHolder.tooltipTextPaint.getTextSize() * 0.9);
        padY = (int) (PaintHolder.tooltipTextPaint.getTextSize() * 0.9);
        // Межстрочный интервал
        lineSpacing = (int) (PaintHolder.tooltipTextPaint.getTextSize() * 0.65);
        arrowSize = (int) (PaintHolder.tooltipTextPaint.getTextSize() * 0.8);
        // The cast binds before the division, so the result is integer-halved; a text size of 31.5
        // gives 31 / 2 = 15.
        cornerRadius = (int) PaintHolder.tooltipTextPaint.getTextSize() / 2;
        Rect r = new Rect();
        PaintHolder.tooltipTextPaint.getTextBounds("ПРИВЕТ", 0, 6, r);
        textHeight = r.bottom - r.top;

        // The view stays hidden until show() has filled bounds, arrowPath and textLines, which
        // dispatchDraw reads.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(String text, int posX, int posY, byte arrowSide) {
        this.arrowSide = arrowSide;
        // String.split drops trailing empty strings, so "a\n" gives one line, and "" gives one
        // empty line.
        textLines = text.split("\n");
        int textLinesHeight[] = new int[textLines.length];
        int textLinesWidth[] = new int[textLines.length];
        Rect textLinesBounds[] = new Rect[textLines.length];
        textX = new int[textLines.length];
        textY = new int[textLines.length];
        int textWidth = 0;
        int totalTextHeight = 0;
        int i = 0;
        for (String line : textLines) {
            Rect bounds = new Rect();
            PaintHolder.tooltipTextPaint.getTextBounds(line, 0, line.length(),
                    bounds);
            int w = bounds.right - bounds.left;
            if (w > textWidth) {
                textWidth = w;
            }
            // Heights and widths come from each line's own ink bounds, not from font metrics, so
            // lines with descenders take more room.
            totalTextHeight += bounds.bottom - bounds.top;
            textLinesHeight[i] = bounds.bottom - bounds.top;
            textLinesWidth[i] = w;
            textLinesBounds[i] = bounds;
            i++;
        }
        // bounds.top is negative (ink above the baseline), so padY - top places the first line's
        // ink top at padY. The half-difference from textHeight then shifts it. Example: padY 27,
        // top -22, bottom 6 (height 28), textHeight 22 gives 27 + 22 - 3 = 46.
        int lineY = (textLinesHeight[0] - this.textHeight) / 2;
        lineY = padY - textLinesBounds[0].top - lineY;
        // With the arrow above the bubble, the bubble starts arrowSize lower, so all text moves
        // down by the same amount.
        if (ARROW_BOTTOM == arrowSide) {
            lineY += arrowSize;
        }
        // Example: padY 27, two lines of height 28 and 22, and spacing 19 give 54 + 50 + 19 = 123.
        contentHeight = 2 * padY + totalTextHeight + (textLines.length - 1) * lineSpacing;
        contentWidth = 2 * padX + textWidth;
        int lineX;
        for (i = 0; i < textLines.length; i++) {
            // Each line is centred on its own measured width. A left arrow widens the view on the
            // left, so every line shifts right by arrowSize.
            lineX = (contentWidth - textLinesWidth[i]) / 2;
            if (ARROW_LEFT == arrowSide) {
                lineX += arrowSize;
            }
            textX[i] = lineX;
            textY[i] = lineY;
            lineY += textLinesHeight[i] + lineSpacing;
        }
        // Each arrow is a triangle with a base of arrowSize, centred on one side of the bubble,
        // and its tip arrowSize away. bounds is the bubble rectangle in view coordinates, offset
        // by arrowSize when the arrow lies above or to the left.
        arrowPath = new Path();
        if (ARROW_TOP == arrowSide) {
            bounds = new RectF(0, 0, contentWidth, contentHeight);
            arrowPath.moveTo(contentWidth / 2 - arrowSize / 2, contentHeight);
            arrowPath.lineTo(contentWidth / 2, contentHeight + arrowSize);
            arrowPath.lineTo(contentWidth / 2 + arrowSize / 2, contentHeight);
            arrowPath.close();
            // Centres the bubble on posX and puts its bottom, the arrow tip, at posY. Example:
            // contentWidth 200, total height 147 and the point (300, 500) give a top-left of (200,
            // 353).
            LayoutUtil.placeView(this, getTooltipWidth(),
                    getTooltipHeight(), posX - contentWidth / 2, posY - getTooltipHeight());
        } else if (ARROW_BOTTOM == arrowSide) {
            bounds = new RectF(0, arrowSize, contentWidth, contentHeight + arrowSize);
            arrowPath.moveTo(contentWidth / 2 - arrowSize / 2, arrowSize);
            arrowPath.lineTo(contentWidth / 2, 0);
            arrowPath.lineTo(contentWidth / 2 + arrowSize / 2, arrowSize);
            arrowPath.close();
            // The arrow sits above the bubble, so the view's top edge, where the tip is, lands
            // exactly on posY.
            LayoutUtil.placeView(this, getTooltipWidth(), getTooltipHeight(),
                    posX - contentWidth / 2, posY);
        } else if (ARROW_RIGHT == arrowSide) {
            bounds = new RectF(0, 0, contentWidth, contentHeight);
            arrowPath.moveTo(contentWidth, contentHeight / 2 - arrowSize / 2);
            arrowPath.lineTo(contentWidth + arrowSize, contentHeight / 2);
            arrowPath.lineTo(contentWidth, contentHeight / 2 + arrowSize / 2);
            arrowPath.close();
            // The right edge of the view, the arrow tip, lands on posX, and the bubble is
            // vertically centred on posY.
            LayoutUtil.placeView(this, getTooltipWidth(),
                    getTooltipHeight(), posX - getTooltipWidth(),
                    posY - contentHeight / 2);
        } else if (ARROW_LEFT == arrowSide) {
            bounds = new RectF(arrowSize, 0, contentWidth + arrowSize, contentHeight);
            arrowPath.moveTo(arrowSize, contentHeight / 2 - arrowSize / 2);
            arrowPath.lineTo(0, contentHeight / 2);
            arrowPath.lineTo(arrowSize, contentHeight / 2 + arrowSize / 2);
            arrowPath.close();
            // The left edge of the view, the arrow tip, lands on posX.
            LayoutUtil.placeView(this, getTooltipWidth(), getTooltipHeight(),
                    posX, posY - contentHeight / 2);
        }
        this.setVisibility(VISIBLE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The bubble and the arrow share one paint, so they read as a single shape. Text is drawn
        // over them, and any child views are drawn last by super.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, PaintHolder.tooltipBackgroundPaint);
        canvas.drawPath(arrowPath, PaintHolder.tooltipBackgroundPaint);
        for (int i = 0; i < textLines.length; i++) {
            canvas.drawText(textLines[i], textX[i], textY[i], PaintHolder.tooltipTextPaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * The arrow adds height only when it sits above or below. Both getters rely on arrowSide and
     * the content size set by the latest show().
     */
    public int getTooltipHeight() {
        return (ARROW_TOP == arrowSide || ARROW_BOTTOM == arrowSide ? arrowSize : 0)
                + contentHeight;
    }

    public int getTooltipWidth() {
        return (ARROW_RIGHT == arrowSide || ARROW_LEFT == arrowSide ? arrowSize : 0)
                + contentWidth;
    }
}
