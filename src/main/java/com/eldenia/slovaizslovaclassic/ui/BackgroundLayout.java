/*
 * Paints a white background ruled with a grid behind its children and, when asked, a rounded frame
 * with an extra image. The constructor precomputes every grid and frame position from the board
 * and screen sizes on MainActivity and from the shared GameBitmaps, so those must be set before
 * construction. dispatchDraw only reads these values, and it draws the children last so they
 * appear above the background.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

/**
 * Лэйаут с клетчатым фоном и, при необходимости, рамкой.
 */
public class BackgroundLayout extends RelativeLayout {
    private final boolean showFrame;
    private final int rowStart;
    private final int columnStart;
    private final int cellSize;
    private final int gridWidth;
    private final int gridHeight;
    private final int topOffset;
    private final int leftOffset;
    private final float pictureTop;
    private final int rightX;
    private final int bottomY;

    public BackgroundLayout(Context context, boolean isColored, boolean isLandscape) {
        super(context);
        showFrame = isColored;
        gridWidth = MainActivity.boardWidth;
        gridHeight = MainActivity.boardHeight;
        topOffset = MainActivity.headerHeight + gridHeight / 17;
        pictureTop = topOffset + GameBitmaps.roundedFrame.getHeight() * 0.85f;
        if (isLandscape) {
        	// The grid uses 19 cells across the screen's short side (the height in landscape, the
        	// width in portrait), and rowStart centres the leftover pixels. A height of 1080 gives
        	// cellSize 56; 19*56 is 1064, so rowStart is 8.
        	cellSize = MainActivity.screenHeight / 19;
        	rowStart = (MainActivity.screenHeight - 19 * cellSize) / 2;
        	// Centres the leftover width: a width of 1920 with cellSize 56 fits 34 cells (1904
        	// pixels), leaving 16, so columnStart is 8.
        	columnStart = (gridWidth - gridWidth / cellSize * cellSize) / 2;
            leftOffset = (gridWidth - GameBitmaps.roundedFrame.getWidth()) / 2;
        } else {
        	cellSize = MainActivity.screenWidth / 19;
        	rowStart = (MainActivity.screenWidth - 19 * cellSize) / 2;
        	columnStart = (gridHeight - gridHeight / cellSize * cellSize) / 2;
            leftOffset = (gridWidth - GameBitmaps.roundedFrame.getWidth()) / 2;
        }
        // The footer image sits 1.2 frame heights below topOffset, near the frame's right edge,
        // shifted left by 1.3 of its own width.
        bottomY = (int) (topOffset + GameBitmaps.roundedFrame.getHeight() * 1.2f);
        rightX = (int) (leftOffset + GameBitmaps.roundedFrame.getWidth() - GameBitmaps.footerByLogo.getWidth() * 1.3f);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
    	// заполняем задний фон
    	canvas.drawColor(Color.WHITE);
    	// рисуем сетку
    	for (int y = rowStart; y <= gridHeight; y += cellSize) {
    		canvas.drawLine(0, y, gridWidth, y, PaintHolder.gridPaint);
    	}
    	for (int x = columnStart; x <= gridWidth; x += cellSize) {
    		canvas.drawLine(x, 0, x, gridHeight, PaintHolder.gridPaint);
    	}
    	// если нужно, рисуем рамку
        if (showFrame) {
        	// When christmasBallsBitmap is loaded it is drawn instead of footerByLogo. The frame
        	// is drawn after either one, so it overlaps them.
        	if (GameBitmaps.christmasBallsBitmap != null) {
        		canvas.drawBitmap(GameBitmaps.christmasBallsBitmap, leftOffset, pictureTop, PaintHolder.bitmapPaint);
        	} else {
        		canvas.drawBitmap(GameBitmaps.footerByLogo, rightX, bottomY, PaintHolder.bitmapPaint);
        	}
        	canvas.drawBitmap(GameBitmaps.roundedFrame, leftOffset, topOffset, PaintHolder.bitmapPaint);
        }
        super.dispatchDraw(canvas);
    }
}
