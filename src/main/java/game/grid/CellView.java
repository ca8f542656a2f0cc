/*
 * A connector dot between two grid cells, drawn from a private copy of a bitmap. It starts hidden;
 * tint colours it for a drag or an opened word, and setTipped shows it with LetterCell's tipped
 * filter. reset hides it or restores it when a drag ends, and setOpened only records a flag that
 * reset consults.
 */
package game.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.RelativeLayout;

public class CellView extends View {

  private Bitmap bitmap;
  private Paint paint;
  private ColorFilter tintFilter;
  private int bitmapWidth;
  private int bitmapHeight;

  private Integer tintColor = null;

  private boolean opened;
  private boolean tipped = false;

  public CellView(final Context ctx, final Bitmap bitmap) {
    super(ctx);
    paint = new Paint();
    setBitmap(bitmap);
    setVisibility(View.INVISIBLE);
  }

  public void reset() {
    // Opened or tipped links stay visible; tipped links lose their drag tint and go back to the
    // tipped filter, and hidden links lose it too, so a later tip does not show it.
    if (!opened && !tipped) {
      setVisibility(INVISIBLE);
      tintColor = null;
    }

    if (tipped) {
      tintColor = null;
      invalidate();
    }
  }

  public void tint(int color) {
    tintColor = color;

    tintFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);

    setVisibility(View.VISIBLE);
    invalidate();
  }

  /**
   * Layout params follow the bitmap size, so BoardView can centre the view using getFieldWidth and
   * getFieldHeight right after this call.
   */
  public void setBitmap(final Bitmap bitmap) {
    this.bitmapWidth = bitmap.getWidth();
    this.bitmapHeight = bitmap.getHeight();
    this.bitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());

    setLayoutParams(new RelativeLayout.LayoutParams(this.bitmapWidth, this.bitmapHeight));
  }

  public int getFieldHeight() {
    return bitmapHeight;
  }

  public int getFieldWidth() {
    return bitmapWidth;
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    // A tint wins over the tipped filter; with neither, the paint keeps whichever filter it last
    // had.
    if (tintColor != null) {
      paint.setColorFilter(tintFilter);
    } else if (tipped) {
      paint.setColorFilter(LetterCell.tippedFilter);
    }

    canvas.drawBitmap(bitmap, 0, 0, paint);
  }

  public void setOpened(boolean opened) {
    this.opened = opened;
  }

  public void setTipped(boolean tipped) {
    // Any call shows the view, setTipped(false) included; hiding happens only in reset.
    this.tipped = tipped;
    setVisibility(View.VISIBLE);
    invalidate();
  }
}
