/*
 * Paints a dialog backdrop: an outer and an inner rounded rectangle, with grid lines between the
 * cells, sized from a count of cells. The cell size follows the same rule as the game background,
 * 19 cells across the screen's short side. setGridSize recomputes the field size and both
 * rectangles, and dispatchDraw reads them before drawing the children on top.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

/**
 * Реализует задний фон диалоговых окон.
 */
public class DialogBackgroundLayout extends RelativeLayout {
    private final int radius;
    private final int padding;
    private final int cellSize;
    private RectF outerRect;
    private RectF innerRect;
    private float innerRadius;
    private int cellsVertical;
    private int cellsHorizontal;
    private int fieldHeight;
    private int fieldWidth;

    public DialogBackgroundLayout(Context context, int cellsHorizontal, int cellsVertical, boolean isLandscape) {
        super(context);
    	if (isLandscape) {
        	cellSize = MainActivity.screenHeight / 19;
        } else {
        	cellSize = MainActivity.screenWidth / 19;
        }
        // Radius, inner radius and padding all derive from the cell size: a cellSize of 56 gives
        // radius 14, inner radius 9.8 and padding 7.
        radius = cellSize / 4;
        innerRadius = radius * 0.7f;
        padding = cellSize / 8;
        setGridSize(cellsHorizontal, cellsVertical);
    }

    /**
     * Only the drawing geometry changes here; this method neither calls invalidate nor sets layout
     * params.
     */
    public void setGridSize(int cellsHorizontal, int cellsVertical) {
        this.cellsHorizontal = cellsHorizontal;
        this.cellsVertical = cellsVertical;
        // The field is the cells plus padding on both sides: 5 cells of 56 with padding 7 give
        // 294.
        fieldWidth = cellsHorizontal * cellSize + padding * 2;
        fieldHeight = cellsVertical * cellSize + padding * 2;
        outerRect = new RectF(0, 0, fieldWidth, fieldHeight);
        innerRect = new RectF(padding, padding, fieldWidth - padding, fieldHeight - padding);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // рисуем фон
        canvas.drawRoundRect(outerRect, radius, radius, PaintHolder.outerPaint);
        canvas.drawRoundRect(innerRect, innerRadius, innerRadius, PaintHolder.innerPaint);

        // Only interior lines are drawn, cellsVertical - 1 of them, because the inner rectangle
        // already bounds the outer cells. A count of zero or one draws no lines.
        int y = padding + cellSize;
        for (int i = 0; i < cellsVertical - 1; i++) {
            canvas.drawLine(padding, y, fieldWidth - padding, y, PaintHolder.gridPaint);
            y += cellSize;
        }

        int x = padding + cellSize;
        for (int i = 0; i < cellsHorizontal - 1; i++) {
            canvas.drawLine(x, padding, x, fieldHeight - padding, PaintHolder.gridPaint);
            x += cellSize;
        }
        super.dispatchDraw(canvas);
    }

    public int getFieldHeight() {
        return fieldHeight;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    public int getHCellsCount() {
        return cellsHorizontal;
    }

    public int getRadius() {
        return radius;
    }
}
