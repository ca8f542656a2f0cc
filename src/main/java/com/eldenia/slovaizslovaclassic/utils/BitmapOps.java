/*
 * Processes bitmaps for the game's images. loadAsset decodes and resizes asset files, the matrix
 * helpers return transformed new bitmaps, cropBitmap and applyEffect trim images or add shadows,
 * and the HSV factories supply tints. The six public text drawers only fix different size
 * fractions, width limits, colours and offsets before calling the one private drawText. drawText
 * reads its typefaces and main colour from GameBitmaps, so those must be set before any text is
 * drawn.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.eldenia.slovaizslovaclassic.model.HSV;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Bitmap helpers. The text drawers return a new bitmap with the text centred on a copy of the
 * source; gameFont picks gameTypeface (else buttonsTypeface), underlined underlines it and dark
 * draws it white.
 */
public abstract class BitmapOps {
    private static final Random random = new Random();

    public static Bitmap copyBitmap(Bitmap src) {
        // Returns a mutable ARGB_8888 copy, so callers can draw on it without touching the source.
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Loads folder/file at size px high (or wide when scaled), inverted in colour when dark. The
     * cache flag and the fourth argument are not used.
     */
    public static Bitmap loadAsset(AssetManager assets, boolean useCache, String folder, Object unused, String file,
                                   int size, boolean scaled, boolean dark) throws IOException {
        Bitmap decoded;
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = assets.open(folder + "/" + file)) {
            decoded = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for data it cannot decode; this check turns that into the
        // IOException that callers already handle.
        if (decoded == null) {
            throw new IOException("Not an image: " + file);
        }
        // Unscaled fixes the height at size and keeps the aspect ratio for the width; scaled fixes
        // the width instead. For example, a 200x100 image at size 50 becomes 100x50 unscaled and
        // 50x25 scaled, and max(1) keeps a tiny side from reaching zero.
        int w = scaled ? size : Math.max(1, decoded.getWidth() * size / decoded.getHeight());
        int h = scaled ? Math.max(1, decoded.getHeight() * size / decoded.getWidth()) : size;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (dark) {
            // The matrix maps each colour channel c to 255 - c and keeps alpha as it is.
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
        }
        new Canvas(result).drawBitmap(decoded, null, new Rect(0, 0, w, h), paint);
        // The full-size decoded bitmap is freed at once; only the resized copy is returned.
        decoded.recycle();
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    public static Bitmap rotateBitmap(Bitmap src, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // Returns a new bitmap sized to the rotated bounds; for example, a 90-degree turn of 40x20
        // gives 20x40.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    public static Bitmap mirrorBitmap(Bitmap src, boolean horizontally, boolean vertically) {
        Matrix m = new Matrix();
        // A scale of -1 flips that axis, and setting both flags turns the image by half a turn.
        m.preScale(horizontally ? -1 : 1, vertically ? -1 : 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    /** Cuts away the fully transparent border; the source is recycled when recycleSource is set. */
    public static Bitmap cropBitmap(Bitmap src, boolean recycleSource) {
        int w = src.getWidth(), h = src.getHeight();
        // left and top start past the far edges and right and bottom before the near ones, so any
        // opaque pixel narrows them. If no opaque pixel is found, right stays -1.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(src.getPixel(x, y)) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // A fully transparent image comes back as a full copy rather than an empty bitmap. For
        // example, opaque pixels only in x 3..6 and y 2..4 give a 4x3 crop.
        Bitmap result = right < 0 ? copyBitmap(src) : Bitmap.createBitmap(src, left, top, right - left + 1, bottom - top + 1);
        // createBitmap can return the source itself when the region covers the whole bitmap, so
        // this check keeps the returned bitmap from being recycled.
        if (recycleSource && result != src) {
            src.recycle();
        }
        return result;
    }

    /** A copy with a soft shadow under the opaque parts. */
    public static Bitmap applyEffect(Bitmap src) {
        // The shadow offset is a fortieth of the height, at least 1; a 200 px image gives 5.
        int offset = Math.max(1, src.getHeight() / 40);
        // The canvas grows by the offset so that the shifted shadow is not cut off.
        Bitmap result = Bitmap.createBitmap(src.getWidth() + offset, src.getHeight() + offset, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadow = new Paint();
        shadow.setColor(Color.argb(90, 0, 0, 0));
        // extractAlpha gives an alpha mask, which is drawn in the paint's translucent black, down
        // and to the right of the image.
        canvas.drawBitmap(src.extractAlpha(), offset, offset, shadow);
        // The source is drawn last, so the shadow shows only where the image does not cover it.
        canvas.drawBitmap(src, 0, 0, null);
        return result;
    }

    /** A random tint: any hue, saturation and brightness kept. */
    public static HSV createRandomHsv() {
        // nextInt(360) gives a hue from 0 to 359.
        return new HSV(random.nextInt(360), 100, 0);
    }

    /** The tint that keeps the palette as it is. */
    public static HSV createDefaultHsv() {
        return new HSV(0, 100, 0);
    }

    public static Bitmap drawTextLabel(Bitmap src, String text, boolean gameFont, boolean underlined, boolean dark) {
        return drawText(src, text, gameFont, underlined, GameBitmaps.colorMain, 0, 0, 0.6f, src.getWidth() * 0.9f, dark);
    }

    public static Bitmap drawTextScaled(Bitmap src, String text, boolean gameFont, boolean underlined, int color, int yOffset, float scale, boolean dark) {
        return drawText(src, text, gameFont, underlined, color, 0, yOffset, scale, src.getWidth(), dark);
    }

    public static Bitmap drawTextWidth(Bitmap src, String text, int maxWidth, boolean gameFont, boolean underlined, int yOffset, boolean dark) {
        return drawText(src, text, gameFont, underlined, GameBitmaps.colorMain, 0, yOffset, 0.6f, maxWidth, dark);
    }

    public static Bitmap drawTextOffset(Bitmap src, String text, boolean gameFont, boolean underlined, int color, int yOffset, boolean dark) {
        return drawText(src, text, gameFont, underlined, color, 0, yOffset, 0.5f, src.getWidth() * 0.9f, dark);
    }

    public static Bitmap drawTextSmall(Bitmap src, String text, boolean gameFont, boolean underlined, int color, int xOffset, int yOffset, float scale, boolean dark) {
        return drawText(src, text, gameFont, underlined, color, xOffset, yOffset, scale, src.getWidth(), dark);
    }

    public static Bitmap drawTextNarrow(Bitmap src, String text, boolean gameFont, boolean underlined, int color, boolean dark) {
        return drawText(src, text, gameFont, underlined, color, 0, 0, 0.4f, src.getWidth() * 0.8f, dark);
    }

    /** Text of sizeFraction times the height (smaller if wider than maxWidth), centred and shifted by the offsets. */
    private static Bitmap drawText(Bitmap src, String text, boolean gameFont, boolean underlined, int color,
                                   int xOffset, int yOffset, float sizeFraction, float maxWidth, boolean dark) {
        Bitmap result = copyBitmap(src);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(gameFont ? GameBitmaps.gameTypeface : GameBitmaps.buttonsTypeface);
        // dark overrides any given colour with white.
        paint.setColor(dark ? Color.WHITE : color);
        paint.setUnderlineText(underlined);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text starts at sizeFraction of the source height; for example, 0.6 on a 100 px image
        // gives 60 px.
        paint.setTextSize(src.getHeight() * sizeFraction);
        float width = paint.measureText(text);
        // Text that is too wide shrinks in proportion: a 60 px text measuring 200 against a
        // maxWidth of 90 becomes 27 px. The width > 0 test leaves empty text untouched.
        if (width > maxWidth && width > 0) {
            paint.setTextSize(paint.getTextSize() * maxWidth / width);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The measured glyph bounds put the visible text, rather than its font metrics, at the
        // vertical centre, which yOffset then shifts.
        float baseline = src.getHeight() / 2f - bounds.exactCenterY() + yOffset;
        // With CENTER alignment, x is the middle of the text, so half the width plus xOffset
        // centres it.
        new Canvas(result).drawText(text, src.getWidth() / 2f + xOffset, baseline, paint);
        return result;
    }
}
