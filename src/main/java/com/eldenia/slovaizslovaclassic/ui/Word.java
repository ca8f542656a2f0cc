/*
 * Draws one word as a custom View. When shown, it is plain text in wordPaint. When hidden, it is a
 * row of fixed-width cells: a cell whose index is in openedIndexes shows its letter, and any other
 * cell shows a blank bitmap, with a separate bitmap in tipsMode. All sizes and paints come from
 * the CellStyle, and getWordWidth/getWordHeight report the space either form needs.
 * addOpenedIndex, reveal and setTipsMode change the state and redraw; setHasHint only stores a
 * flag.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

import java.util.List;

/**
 * One word cell: either the whole word as text or, when hidden, a row of cells showing only the
 * letters at openedIndexes.
 */
public class Word extends View {
    /**
     * The list is stored as passed and grows in addOpenedIndex. Duplicate indexes do no harm
     * because onDraw only calls contains.
     */
    private List<Integer> openedIndexes;
    private CellStyle cellStyle;
    private Rect charBounds = new Rect();
    private Rect textBounds;
    private String word;
    private int baseline;
    private boolean hidden;
    private boolean hasHint;
    private boolean tipsMode;

    public Word(Context context, String word, boolean hidden, List<Integer> openedIndexes,
                boolean tipsMode, CellStyle cellStyle) {
        super(context);
        this.textBounds = new Rect();
        this.openedIndexes = openedIndexes;
        this.word = word;
        this.hidden = hidden;
        this.tipsMode = tipsMode;
        this.cellStyle = cellStyle;
        this.baseline = cellStyle.baseline;

        // The whole word is measured once here. Its bounds size the view in both the hidden and
        // the shown state.
        cellStyle.wordPaint.getTextBounds(word, 0, word.length(), textBounds);
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean hasHint() {
        return hasHint;
    }

    public void addOpenedIndex(int index) {
        openedIndexes.add(index);
        invalidate();
    }

    public void reveal() {
        hidden = false;
        invalidate();
    }

    public String getWord() {
        return word;
    }

    public int getWordHeight() {
        // Takes the larger of the cell row's bottom and the text's bottom (baseline + top + height
        // = baseline + bottom). Example: baseline 40, cellHeight 36, tips bitmap 38 give 42; text
        // bottom 8 gives 48; the result is 48.
        return Math.max(baseline - cellStyle.cellHeight + cellStyle.tipsCellBitmap.getHeight(),
                textBounds.height() + baseline + textBounds.top);
    }

    public int getWordWidth() {
        // Example: a 5-letter word with cellWidth 30 needs 150 unless the word's text extends
        // further right.
        return Math.max(cellStyle.cellWidth * word.length(), textBounds.right);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hidden) {
            Bitmap img_blank = tipsMode ? cellStyle.tipsCellBitmap : cellStyle.cellBitmap;
            // Integer division runs before the float conversion. This offset centres the bitmap
            // inside the first cell.
            float x = (cellStyle.cellWidth - img_blank.getWidth()) / 2;
            int len = word.length();
            for (int j = 0; j < len; j++) {
                if (openedIndexes.contains(j)) {
                    String letter = String.valueOf(word.charAt(j));
                    cellStyle.letterPaint.getTextBounds(letter, 0, 1, charBounds);
                    // A glyph taller than the baseline allows is pushed down, so its top is not
                    // clipped at y = 0.
                    int letterBaseline = Math.max(baseline, -charBounds.top);
                    // Centres the letter's ink over the bitmap slot. Example: x 2, bitmap width
                    // 26, letter width 18 give 2 + 4 = 6.
                    canvas.drawText(letter,
                            x - (charBounds.width() - img_blank.getWidth()) / 2, letterBaseline,
                            cellStyle.letterPaint);
                } else {
                    // The cell's top is baseline - cellHeight, and the bitmap is centred
                    // vertically within it.
                    canvas.drawBitmap(img_blank, x,
                            baseline - cellStyle.cellHeight
                                    + (cellStyle.cellHeight - img_blank.getHeight()) / 2,
                            PaintHolder.bitmapPaint);
                }
                x += cellStyle.cellWidth;
            }
        } else {
            canvas.drawText(word, 0, baseline, cellStyle.wordPaint);
        }
    }

    /**
     * No invalidate here, because the flag is not used in drawing.
     */
    public void setHasHint(boolean hasHint) {
        this.hasHint = hasHint;
    }

    public void setTipsMode(boolean tips) {
        tipsMode = tips;
        invalidate();
    }
}
