/*
 * Builds tile, panel and frame bitmaps out of stacked rounded rectangles whose front layers are
 * perforated by a texture of horizontal lines. Each plate-based create method first writes its
 * geometry into the shared static size fields, then calls composeLayers. composeLayers draws the
 * back, middle, front and tip plates in that order, cutting the line texture out of all but the
 * back plate. The plate helpers hand their position on through originX and originY, and
 * createLinedTexture reads the height fields, so the fields must be set before either runs. Colors
 * come from a four-entry default palette, optionally shifted by an HSV offset.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.eldenia.slovaizslovaclassic.model.HSV;

import java.io.IOException;

public abstract class TileBitmapFactory {
    /**
     * Plate geometry in pixels of the output bitmap, written by the create methods and read by the
     * plate helpers and createLinedTexture; each call sees whatever the most recent setup left
     * here.
     */
    private static float baseWidth;
    private static float baseHeight;
    private static float innerWidth;
    private static float innerHeight;
    private static float tipWidth;
    private static float tipHeight;
    /**
     * Top-left of the plate currently being drawn: drawBackPlate centres it, drawMidPlate and
     * drawFrontPlate reuse it, and drawBottomPlate moves it.
     */
    private static float originX;
    private static float originY;
    private static float cornerRadius;
    private static float lowerRadius;

    /**
     * Palette by layer: index 0 back plate, 1 middle plate, 2 front plate, 3 tip plate.
     * tintPalette returns this very array for a null HSV, so callers must not modify what they
     * get.
     */
    private static int[] defaultColors = {Color.parseColor("#A6221995"), Color.parseColor("#BF080040"), Color.parseColor("#7a74cd"), Color.parseColor("#221995")};



    /**
     * Returns a new bitmap the size of srcBitmap with maskBitmap's opaque pixels removed. The mask
     * is drawn first and the source composited with SRC_OUT, which keeps source alpha times one
     * minus mask alpha, so a fully opaque mask pixel leaves a hole and a transparent one keeps the
     * source pixel. Neither input is recycled.
     */
    private static Bitmap cutOut(Bitmap srcBitmap, Bitmap maskBitmap){
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint.setAntiAlias(true);

        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(maskBitmap, 0, 0, null);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * Shifts a color in HSV space. Hue moves by hsv.getHue() degrees, and saturation by
     * (saturation - 100)/100, so 100 means no change and 150 adds 0.5. Value moves by
     * brightness/100. The input's alpha is carried over.
     */
    private static int tintColor(int color, HSV hsv){
        float[] hsvParams = new float[3];
        Color.colorToHSV(color, hsvParams);
        hsvParams[0] += hsv.getHue();
        hsvParams[1] += (hsv.getSaturation()-100)/100f;
        hsvParams[2] += hsv.getBrightness()/100f;
        return Color.HSVToColor(Color.alpha(color), hsvParams);
    }

    /**
     * Scales a 340px reference layout to squareSide: with squareSide 170 the base plate is 152 by
     * 162, the front plate 152 by 152, the tip 131 square, and the corner radii 19 and 12.5. The
     * bitmap is squareSide square, so the base plate sits centred with a margin on every side.
     */
    public static Bitmap createShadowedTile(AssetManager assets, int squareSide, HSV hsv){
        float bitmapSquareSide = 340; // size of new bitmap at origin size
        baseWidth = 304*squareSide/bitmapSquareSide;
        baseHeight = 324*squareSide/bitmapSquareSide;
        innerWidth = 304*squareSide/bitmapSquareSide;
        innerHeight = 304*squareSide/bitmapSquareSide;
        tipWidth = baseWidth*262/304;
        tipHeight = tipWidth;
        cornerRadius = 38*squareSide/bitmapSquareSide;
        lowerRadius = 25*squareSide/bitmapSquareSide;

        int w = squareSide;
        int h = squareSide;
        Bitmap shadowBitmap = null;
        // The shadow asset is loaded only for an untinted tile; a tinted tile is built without a
        // shadow, and a failed load also just leaves the shadow out.
        if (hsv == null)
            try {
                shadowBitmap = BitmapOps.loadAsset(assets, true, "game", null, "layer_3_shadow.png", squareSide, false, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        int[] colors = tintPalette(hsv);
        return composeLayers(w, h, colors, shadowBitmap);
    }

    /**
     * Builds an untinted tile narrower than it is tall, scaled from a 176 by 191 reference. w uses
     * integer division, so squareSide 100 gives w 92, while innerHeight (about 90.6) and tipHeight
     * (about 70.7) stay fractional. The base plate fills the whole bitmap.
     */
    public static Bitmap createDefaultTile(int squareSide){
        int w = 176*squareSide/191;
        int h = squareSide;
        // element sizes are proportions of a 176x191 reference tile
        baseWidth = w;
        baseHeight = 191*squareSide/191;
        innerWidth = w;
        innerHeight = 173f*squareSide/191;
        tipWidth  = 138f*w/176;
        tipHeight = 135f*squareSide/191;
        cornerRadius = 38f*squareSide/191;
        lowerRadius = 25f*squareSide/191;

        int[] colors = defaultColors;
        return composeLayers(w, h, colors, null);
    }

    /**
     * Builds a tile scale times squareSide wide, with heights from the 191px reference. tipWidth
     * subtracts 0.8 times the vertical gap between base and tip, so the tip's side margins do not
     * grow with the width: with squareSide 191 and scale 2, w is 382, tipHeight 135 and tipWidth
     * 382 - 0.8*56 = 337.2. A null HSV keeps the default palette.
     */
    public static Bitmap createScaledTile(int squareSide, float scale, HSV hsv){
        int w = (int) (scale * squareSide);

        // element heights are proportions of a 191px-high reference tile
        baseWidth = w;
        baseHeight = squareSide*191/191;
        innerWidth= w;
        innerHeight = squareSide*173f/191;
        tipHeight =  squareSide*135f/191;
        tipWidth = w - 0.8f*(squareSide - tipHeight);
        cornerRadius = squareSide*38f/191;
        lowerRadius = squareSide*25f/191;

        int[] colors = (hsv==null) ? defaultColors : tintPalette(hsv);
        return composeLayers(w, squareSide, colors, null);
    }

    /**
     * Returns a copy of srcBitmap drawn over a white rectangle spanning 26/60 to 39/60 of the
     * width and 9/56 to 49/56 of the height, so transparent source pixels inside that area show
     * white; for a 60 by 56 source the rectangle runs from (26, 9) to (39, 49).
     */
    public static Bitmap createMaskedBitmap(Bitmap srcBitmap){
        Bitmap newBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas alphaCanvas = new Canvas(newBitmap);
        alphaCanvas.drawColor(Color.TRANSPARENT);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.WHITE);
        int x1 = 26*srcBitmap.getWidth()/60;
        int y1 = 9*srcBitmap.getHeight()/56;
        int x2 = 39*srcBitmap.getWidth()/60;
        int y2 = 49*srcBitmap.getHeight()/56;
        alphaCanvas.drawRect(new RectF(x1,y1,x2,y2), p);

        alphaCanvas.drawBitmap(srcBitmap, 0,0, PaintHolder.bitmapPaint);
        // The source is recycled here, so callers must not use it afterwards.
        srcBitmap.recycle();
        return newBitmap;
    }

    /**
     * Creates a transparent layer with the base plate centred in it and records the plate's
     * top-left for the helpers that follow; with width 100 and baseWidth 92, originX is 4.
     */
    private static Bitmap drawBackPlate(int width, int height, int color){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        originX = (width - baseWidth)/2;
        originY = (height - baseHeight)/2;
        canvas.drawRoundRect(new RectF(originX, originY, originX + baseWidth, originY + baseHeight),
                cornerRadius, cornerRadius, p);
        return bitmap;
    }

    /**
     * Draws the same rectangle as the back plate, at the origin the back plate stored;
     * composeLayers then cuts the line texture out of it so the back plate shows through the
     * lines.
     */
    private static Bitmap drawMidPlate(int width, int height, int color){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(originX, originY, originX + baseWidth, originY + baseHeight),
                cornerRadius, cornerRadius, p);
        return bitmap;
    }

    /**
     * Shares the back plate's top-left corner but uses the inner size, so when innerHeight is less
     * than baseHeight a strip of the plates behind stays visible below it.
     */
    private static Bitmap drawFrontPlate(int width, int height, int color){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(originX, originY, originX + innerWidth, originY + innerHeight),
                cornerRadius, cornerRadius, p);
        return bitmap;
    }

    /**
     * Centres the tip plate horizontally on its own width; cornerRadius is the horizontal and
     * lowerRadius the vertical radius of each corner's ellipse.
     */
    private static Bitmap drawBottomPlate(int width, int height, int color){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        originX = (width - tipWidth)/2;
        // Adds to originY, so the tip is centred vertically inside the front plate whose top
        // drawBackPlate stored; running this twice without drawBackPlate in between would push the
        // tip further down.
        originY += (innerHeight - tipHeight)/2;
        canvas.drawRoundRect(new RectF(originX, originY,
                        originX + tipWidth, originY + tipHeight),
                cornerRadius, lowerRadius, p);
        return bitmap;
    }

    /**
     * Stacks the plates onto a new w by h bitmap: the back plate whole, then the middle and front
     * plates with the line texture cut out, then the optional shadow, then the cut tip plate.
     * colors needs at least four entries. The texture is built first from the height fields, and
     * the plate helpers must run in this order because each reads the origin the previous ones
     * left.
     */
    private static Bitmap composeLayers(int w, int h, int[] colors, Bitmap shadowBitmap){

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Bitmap alphaBitmap = createLinedTexture(w,h, false);

        Bitmap bottomBP = drawBackPlate(w, h, colors[0]);
        canvas.drawBitmap(bottomBP, 0,0, PaintHolder.bitmapPaint);

        Bitmap midBP = drawMidPlate(w, h, colors[1]);
        Bitmap midBPCut = cutOut(midBP, alphaBitmap);
        canvas.drawBitmap(midBPCut, 0,0, PaintHolder.bitmapPaint);

        Bitmap topBP = drawFrontPlate(w, h, colors[2]);
        Bitmap topBPCut = cutOut(topBP, alphaBitmap);
        canvas.drawBitmap(topBPCut, 0,0, PaintHolder.bitmapPaint);

        // SRC_ATOP draws the shadow only where the plates already cover the canvas, keeping it
        // inside the tile's outline; it lands above the front plate but beneath the tip.
        if (shadowBitmap != null){ // shadow
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            paint.setAntiAlias(true);
            canvas.drawBitmap(shadowBitmap, 0, 0, paint);
        }

        Bitmap bottomTip = drawBottomPlate(w, h, colors[3]);
        Bitmap bottomTipCut = cutOut(bottomTip, alphaBitmap);
        canvas.drawBitmap(bottomTipCut, 0,0, PaintHolder.bitmapPaint);

        // Every intermediate layer and the texture are recycled, so only the composed bitmap is
        // returned live.
        bottomTipCut.recycle();
        bottomTip.recycle();
        topBPCut.recycle();
        topBP.recycle();
        midBPCut.recycle();
        midBP.recycle();
        bottomBP.recycle();
        alphaBitmap.recycle();
        return bitmap;
    }

    /**
     * Draws black horizontal line bands on a transparent bitmap to be cut out of the plates. Bands
     * start three pixels above the top of the base plate and close up across four equal slices
     * ending at the bottom of the tip plate: 11, 10, 9 and 8 pixels apart for plates, or 15, 13,
     * 11 and 9 with forLettersOrScore. Below that they continue to the bottom edge at the last
     * spacing.
     */
    public static Bitmap createLinedTexture(int w, int h, boolean forLettersOrScore){
        // Lines are drawn at a fixed pixel pitch on a canvas scaled to a 340px reference relative
        // to GameBitmaps.tileSize, then resized to w by h, so line density stays constant
        // across icon sizes.
        int new_height = (int) ((float) h/GameBitmaps.tileSize*340);
        int new_width = new_height*w/h;
        Bitmap bitmap = Bitmap.createBitmap(new_width, new_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // Worked example: with h equal to GameBitmaps.tileSize and the createDefaultTile heights
        // at squareSide 191, new_height is 340 and m about 1.78, verticalIndent is 0, and
        // plate2Height is (19 + 135) * 1.78, about 274.1.
        float m = (float) new_height/h;
        float verticalIndent = ((h - baseHeight)*m)/2;
        float plate2Height = ((innerHeight - tipHeight)/2 + tipHeight)*m;
        Paint p = new Paint();
        p.setColor(Color.parseColor("#000000"));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        float startLine = verticalIndent - 3;
        // stepLine reduces to (plate2Height + 3)/4, about 69.3 in that example, putting the
        // borders near 66.3, 135.6, 204.9 and 274.1.
        float stepLine = (plate2Height + verticalIndent - startLine)/4;
        float border1 = startLine + stepLine;
        float border2 = border1 + stepLine;
        float border3 = border2 + stepLine;
        float border4 = border3 + stepLine;
        float distanceChangeLine = forLettersOrScore ? 15 : 11;

        float pointer = startLine;

        drawHighlightLines(canvas, p, pointer, new_width);

        // The pre-increment puts the first band one spacing below the highlight lines at
        // startLine; the later loops draw before advancing, so each resumes where the previous
        // slice stopped.
        while ((pointer += distanceChangeLine) < border1){
            if (forLettersOrScore)
                drawStrongLines(canvas, p, pointer, new_width);
            else
                drawShadowLines(canvas, p, pointer, new_width);
        }
        // lines get denser towards the bottom of the tile
        distanceChangeLine = forLettersOrScore ? 13 : 10;

        while (pointer < border2){
            if (forLettersOrScore)
                drawStrongLines(canvas, p, pointer, new_width);
            else
                drawShadowLines(canvas, p, pointer, new_width);
            pointer += distanceChangeLine;
        }
        distanceChangeLine = forLettersOrScore ? 11 : 9;

        while (pointer < border3){
            if (forLettersOrScore)
                drawStrongLines(canvas, p, pointer, new_width);
            else
                drawShadowLines(canvas, p, pointer, new_width);
            pointer += distanceChangeLine;
        }
        distanceChangeLine = forLettersOrScore ? 9 : 8;

        while (pointer < border4){
            if (forLettersOrScore)
                drawStrongLines(canvas, p, pointer, new_width);
            else
                drawShadowLines(canvas, p, pointer, new_width);
            pointer += distanceChangeLine;
        }
        // Below border4 the plate texture switches to the faint three-row lines, while
        // forLettersOrScore keeps the strong ones.
        while (pointer < new_height){
            if (forLettersOrScore)
                drawStrongLines(canvas, p, pointer, new_width);
            else
                drawThinLines(canvas, p, pointer, new_width);
            pointer += distanceChangeLine;
        }

        // When the work canvas already matches w by h it is returned as is; otherwise a scaled
        // copy replaces it and the work bitmap is recycled.
        if (new_width != w || new_height != h) {
            Bitmap resizedBitmap = BitmapOps.scaleBitmap(bitmap, w, h);
            bitmap.recycle();
            return resizedBitmap;
        }
        return bitmap;
    }

    /**
     * Builds a 1838:308 panel, tinted by hsv or in default colors for null. In all four background
     * builders tipWidth comes to about the panel width minus 42/308 of squareSide (here 1838 -
     * 1796 = 42), so the tip keeps the same side margin of about 21/308 whatever the aspect.
     */
    public static Bitmap createWideBackground(int squareSide, HSV hsv){
        int w = squareSide*1838/308;
        int h = squareSide;
        // element sizes are proportions of a 308px-high reference layout
        baseWidth = w;
        baseHeight = 308*squareSide/308;
        innerWidth= w;
        innerHeight = 288f*squareSide/308;
        tipWidth = innerWidth*1796f/1838;
        tipHeight = 246f*squareSide/308;
        cornerRadius = squareSide*55f/308;
        lowerRadius = squareSide*39f/308;

        int[] colors = tintPalette(hsv);
        return composeLayers(w, h, colors, null);
    }

    /**
     * Same layout as createWideBackground at a 375:308 aspect; 375 - 333 keeps the 42-unit tip
     * margin.
     */
    public static Bitmap createNarrowBackground(int squareSide, HSV hsv){
        int w = squareSide*375/308;
        int h = squareSide;
        // element sizes are proportions of a 308px-high reference layout
        baseWidth = w;
        baseHeight = 308*squareSide/308;
        innerWidth= w;
        innerHeight = 288f*squareSide/308;
        tipWidth = innerWidth*333f/375;
        tipHeight = 246f*squareSide/308;
        cornerRadius = squareSide*55f/308;
        lowerRadius = squareSide*39f/308;

        int[] colors = tintPalette(hsv);
        return composeLayers(w, h, colors, null);
    }

    /**
     * Same layout at a 1504:308 aspect; 1504 - 1462 keeps the 42-unit tip margin.
     */
    public static Bitmap createExtraWideBackground(int squareSide, HSV hsv){
        int w = squareSide*1504/308;
        int h = squareSide;
        // element sizes are proportions of a 308px-high reference layout
        baseWidth = w;
        baseHeight = 308*squareSide/308;
        innerWidth= w;
        innerHeight = 288f*squareSide/308;
        tipWidth = innerWidth*1462f/1504;
        tipHeight = 246f*squareSide/308;
        cornerRadius = squareSide*55f/308;
        lowerRadius = squareSide*39f/308;

        int[] colors = tintPalette(hsv);
        return composeLayers(w, h, colors, null);
    }

    /**
     * Same layout at a 1091:308 aspect; 1091 - 1049 keeps the 42-unit tip margin.
     */
    public static Bitmap createMediumBackground(int squareSide, HSV hsv){
        int w = squareSide*1091/308;
        int h = squareSide;
        // element sizes are proportions of a 308px-high reference layout
        baseWidth = w;
        baseHeight = 308*squareSide/308;
        innerWidth= w;
        innerHeight = 288f*squareSide/308;
        tipWidth = innerWidth*1049f/1091;
        tipHeight = 246f*squareSide/308;
        cornerRadius = squareSide*55f/308;
        lowerRadius = squareSide*39f/308;

        int[] colors = tintPalette(hsv);
        return composeLayers(w, h, colors, null);
    }

    /**
     * Builds an untinted tile from a 171 by 167 reference, slightly wider than tall. With
     * squareSide 167 it is 171 wide, the front plate 150 high and the tip 135 by 114. The corner
     * radii are 34/191 and 22/191 of squareSide, about 29.7 and 19.2 at that size.
     */
    public static Bitmap createPlainTile(int squareSide){
        int w = squareSide*171/167;
        int h = squareSide;
        // element sizes are proportions of a 171x167 reference tile
        baseWidth = 171*w/171;
        baseHeight = 167*squareSide/167;
        innerWidth= w;
        innerHeight = 150f*squareSide/167;
        tipWidth  = 135f*w/171;
        tipHeight = 114f*squareSide/167;
        cornerRadius = squareSide*34f/191;
        lowerRadius = squareSide*22f/191;

        int[] colors = defaultColors;
        return composeLayers(w, h, colors, null);
    }

    /**
     * Draws a filled rounded frame with an outline one hundredth of squareSide thick, on a bitmap
     * two thirds as wide as it is high. With squareSide 300 the bitmap is 200 by 300, the frame
     * 180 by 280 at offset (10, 10), the corner radius 12 and the stroke width 3. dark switches
     * both the fill and the outline color.
     */
    public static Bitmap createRoundedFrame(int squareSide, boolean dark){
        int w = squareSide*200/300;
        int h = squareSide;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        if (dark) {
            p.setColor(Color.parseColor("#313337"));
        } else {
            p.setColor(Color.WHITE);
        }

        int frameHeight = h*280/300;
        int frameWidth = w*180/200;
        int frameCornerRadius = frameHeight*12/280;
        int xOffset = (w - frameWidth)/2;
        int yOffset = (h - frameHeight)/2;

        canvas.drawRoundRect(new RectF(xOffset, yOffset, xOffset + frameWidth, yOffset + frameHeight),
                frameCornerRadius, frameCornerRadius, p);

        Paint p2 = new Paint();
        p2.setAntiAlias(true);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(squareSide/100f);
        if (dark) {
            p2.setColor(Color.parseColor("#F2F2F2"));
        } else {
            p2.setColor(Color.parseColor("#221995"));
        }

        canvas.drawRoundRect(new RectF(xOffset, yOffset, xOffset + frameWidth, yOffset + frameHeight),
                frameCornerRadius, frameCornerRadius, p2);

        return bitmap;
    }

    /**
     * Loads an image asset at squareSide and cuts the strong line texture out of it into a
     * squareSide square bitmap. If loading fails, the result stays transparent. The image is drawn
     * from the top-left, so only its first squareSide by squareSide pixels appear.
     */
    public static Bitmap createImageTile(AssetManager assets, int squareSide, String imgFileName){
        int w = squareSide;
        int h = squareSide;
        // the texture's bands follow the 191px-high reference tile of createDefaultTile and createScaledTile
        baseHeight = squareSide;
        innerHeight = 173f*squareSide/191;
        tipHeight = 135f*squareSide/191;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap alphaBitmap = createLinedTexture(w,h, true);
        try {
            Bitmap image = BitmapOps.loadAsset(assets, true, "game", null, imgFileName, squareSide, false, false);
            Bitmap croppedImage = cutOut(image, alphaBitmap);
            canvas.drawBitmap(croppedImage, 0,0, PaintHolder.bitmapPaint);
            image.recycle();
            croppedImage.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }

        alphaBitmap.recycle();
        return bitmap;
    }

    /**
     * Each line helper paints a soft band of adjacent one-pixel rows starting at pointer, with
     * alpha rising and falling across the rows; this band is five rows deep.
     */
    private static void drawShadowLines(Canvas canvas, Paint p, float pointer, int new_width){
        p.setAlpha(95);
        canvas.drawLine(0, pointer, new_width, pointer, p);
        p.setAlpha(250);
        canvas.drawLine(0, pointer+1, new_width, pointer+1, p);
        p.setAlpha(254);
        canvas.drawLine(0, pointer+2, new_width, pointer+2, p);
        p.setAlpha(242);
        canvas.drawLine(0, pointer+3, new_width, pointer+3, p);
        p.setAlpha(64);
        canvas.drawLine(0, pointer+4, new_width, pointer+4, p);
    }

    /**
     * Six heavy rows, used for every band when forLettersOrScore is set.
     */
    private static void drawStrongLines(Canvas canvas, Paint p, float pointer, int new_width){
        p.setAlpha(123);
        canvas.drawLine(0, pointer, new_width, pointer, p);
        p.setAlpha(246);
        canvas.drawLine(0, pointer+1, new_width, pointer+1, p);
        p.setAlpha(254);
        canvas.drawLine(0, pointer+2, new_width, pointer+2, p);
        p.setAlpha(250);
        canvas.drawLine(0, pointer+3, new_width, pointer+3, p);
        p.setAlpha(237);
        canvas.drawLine(0, pointer+4, new_width, pointer+4, p);
        p.setAlpha(107);
        canvas.drawLine(0, pointer+5, new_width, pointer+5, p);
    }

    /**
     * Three faint rows, used below the tip plate in plate textures.
     */
    private static void drawThinLines(Canvas canvas, Paint p, float pointer, int new_width){
        p.setAlpha(40);
        canvas.drawLine(0, pointer, new_width, pointer, p);
        p.setAlpha(72);
        canvas.drawLine(0, pointer+1, new_width, pointer+1, p);
        p.setAlpha(40);
        canvas.drawLine(0, pointer+2, new_width, pointer+2, p);
    }

    /**
     * Four rows, drawn once at startLine above every other band.
     */
    private static void drawHighlightLines(Canvas canvas, Paint p, float pointer, int new_width){
        p.setAlpha(72);
        canvas.drawLine(0, pointer, new_width, pointer, p);
        p.setAlpha(199);
        canvas.drawLine(0, pointer+1, new_width, pointer+1, p);
        p.setAlpha(204);
        canvas.drawLine(0, pointer+2, new_width, pointer+2, p);
        p.setAlpha(77);
        canvas.drawLine(0, pointer+3, new_width, pointer+3, p);
    }

    /**
     * Returns defaultColors itself for a null HSV, otherwise a new four-entry array with each
     * default color passed through tintColor.
     */
    private static int[] tintPalette(HSV hsv){
        if (hsv == null) return defaultColors;
        int colors[] = new int[4];
        for (int i = 0; i < defaultColors.length; i++) {
            colors[i] = tintColor(defaultColors[i], hsv);
        }
        return colors;
    }

    /**
     * Returns the tip plate color, the fourth palette entry, tinted the same way composeLayers
     * tints it.
     */
    public static int getTintedBorderColor(HSV hsv){
        if (hsv == null) return defaultColors[3];
        return tintColor(defaultColors[3], hsv);
    }
}
