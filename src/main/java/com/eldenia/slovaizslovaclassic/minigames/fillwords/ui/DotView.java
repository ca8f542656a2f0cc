/*
 * Draws one connector dot between two grid cells, sized to its bitmap and hidden until it is
 * tinted or tipped. setTint shows the dot in a trace colour and takes priority over the tipped
 * colour filter when drawing. reset hides dots that are neither opened nor tipped.
 */
package com.eldenia.slovaizslovaclassic.minigames.fillwords.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.RelativeLayout;

public class DotView extends View {
    private Bitmap bitmap;
    private Paint paint;
    private ColorFilter colorFilter;
    private int dotWidth;
    private int dotHeight;
    private boolean opened;
    private Integer tintColor = null;
    private boolean tipped = false;

    public DotView(Context context, Bitmap bitmap) {
        super(context);
        paint = new Paint();

        setBitmap(bitmap);

        setVisibility(INVISIBLE);
    }

    /**
     * A tipped dot loses only its trace tint here, so onDraw falls back to the tipped filter.
     */
    public void reset() {
        if(!opened && !tipped)
            setVisibility(INVISIBLE);
        if(tipped) {
            tintColor = null;
            invalidate();
        }
    }

    /**
     * SRC_IN paints the given colour over the bitmap's opaque pixels and keeps its alpha shape.
     */
    public void setTint(int color) {
        tintColor = color;
        colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * The dot keeps its own copy of the bitmap and sets its layout size to the bitmap's
     * dimensions.
     */
    public void setBitmap(Bitmap bitmap) {
        dotWidth = bitmap.getWidth();
        dotHeight = bitmap.getHeight();
        this.bitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());

        setLayoutParams(new RelativeLayout.LayoutParams(dotWidth, dotHeight));
    }

    public int getFieldHeight() {
        return dotHeight;
    }

    public int getFieldWidth() {
        return dotWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tintColor!= null) {
            paint.setColorFilter(colorFilter);
        } else if(tipped) {
            paint.setColorFilter(ImageCellView.tippedFilter);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);

    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * Either value makes the dot visible; a later reset hides it only if it is neither opened nor
     * tipped.
     */
    public void setTipped(boolean tipped) {
        this.tipped = tipped;
        setVisibility(VISIBLE);
        invalidate();
    }
}
