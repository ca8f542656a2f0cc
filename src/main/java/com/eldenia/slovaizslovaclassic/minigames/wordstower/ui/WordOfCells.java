/*
 * Builds a horizontal row of letter tiles for one word. The constructor picks a cell width, loads
 * a shadow image and a tile image at that width, and stamps one letter on a copy of the tile for
 * each character. It then fixes the view's layout size from the shadow bitmap. onDraw paints the
 * shadow and then the tile for each letter from left to right, stepping by the shadow width.
 */
package com.eldenia.slovaizslovaclassic.minigames.wordstower.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import com.eldenia.slovaizslovaclassic.utils.BitmapOps;
import com.eldenia.slovaizslovaclassic.utils.Logger;

import java.io.IOException;

/**
 * Реализует слово, состоящее из плиток
 */
public class WordOfCells extends View {
    /**
     * Horizontal margin of 5% of the screen width on each side; a 1080 screen gives 54, leaving
     * 972 pixels for tiles. Being static, it is computed once when the class is initialised.
     */
    private static int margin = MainActivity.screenWidth * 5 / 100;
    private Bitmap[] cellBitmaps;
    private Bitmap shadowBitmap = null;
    private int totalWidth;
    private int cellHeight;

    public WordOfCells(MainActivity mainActivity, String word) {
        super(mainActivity);
        int cellWidth;
        // Words of up to nine letters all use the nine-letter cell width, so short words get the
        // same tile size. Longer words shrink their tiles to fit: with 972 pixels, nine or fewer
        // letters give 108 and 12 letters give 81.
        if (word.length() <= 9) {
            cellWidth = (MainActivity.screenWidth - margin * 2) / 9;
        } else {
            cellWidth = (MainActivity.screenWidth - margin * 2) / word.length();
        }
        AssetManager am = getContext().getAssets();
        Bitmap wordBitmap = null;
        try {
            shadowBitmap = BitmapOps.loadAsset(am, true, "game", null, "button_shadow2.png", cellWidth, false, false);
            wordBitmap = BitmapOps.loadAsset(am, true, "game", null, "cell13.png", cellWidth, false, false);
        } catch (IOException e) {
            Logger.logException(e);
        }
        cellBitmaps = new Bitmap[word.length()];
        for (int i = 0; i < word.length(); i++) {
            String letter = String.valueOf(word.charAt(i));
            // Each cell gets its own mutable copy of the tile, so drawing a letter on one cell
            // leaves the shared template unchanged.
            cellBitmaps[i] = BitmapOps.drawTextLabel(wordBitmap.copy(wordBitmap.getConfig(), true), letter, true, false, false);
        }
        // The size comes from the shadow bitmap, not the tile, so the layout width equals the
        // letter count times the shadow width, the same step onDraw uses.
        cellHeight = shadowBitmap.getHeight();
        totalWidth = word.length() * shadowBitmap.getWidth();
        setLayoutParams(new RelativeLayout.LayoutParams(totalWidth, cellHeight));
    }

    /**
     * Returns the cell width used for words of up to nine letters, and needs no instance.
     */
    public static int getCommonFieldHeight() {
        return (MainActivity.screenWidth - margin * 2) / 9;
    }

    public int getFieldHeight() {
        return cellHeight;
    }

    public int getFieldWidth() {
        return totalWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = 0;
        for (int i = 0; i < cellBitmaps.length; i++) {
            // The shadow is drawn first so the lettered tile sits on top of it.
            canvas.drawBitmap(shadowBitmap, x, 0, null);
            canvas.drawBitmap(cellBitmaps[i], x, 0, null);
            x += shadowBitmap.getWidth();
        }
    }
}
