/*
 * Draws a multiplayer scoreboard on a plate bitmap. The constructor picks the plate by player
 * count, setScore swaps in the player list and asks for a redraw, and onDraw paints the plate and
 * then each score centred in an equal-width slot. The field size getters report the plate's size
 * for layout.
 */
package com.eldenia.slovaizslovaclassic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldenia.slovaizslovaclassic.model.PlayerInfo;
import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.PaintHolder;

import java.util.ArrayList;
import java.util.List;

/** The scores of a multiplayer round's players (2 to 4) on one plate. */
public class ScoreView extends View {
    private final Bitmap plate;
    private List<PlayerInfo> players = new ArrayList<PlayerInfo>();

    public ScoreView(Context context, int playerCount) {
        super(context);
        // Two or fewer players get the two-player plate, exactly three get the three-player one,
        // and any larger count gets the four-player one.
        plate = playerCount <= 2 ? GameBitmaps.multiplayerBorder2 : playerCount == 3 ? GameBitmaps.multiplayerBorder3 : GameBitmaps.multiplayerBorder4;
    }

    public void setScore(List<PlayerInfo> players) {
        // The list is stored as given, so changes made to it later show up on the next redraw.
        this.players = players;
        invalidate();
    }

    public int getFieldWidth() {
        return plate.getWidth();
    }

    public int getFieldHeight() {
        return plate.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(plate, 0, 0, PaintHolder.bitmapPaint);
        // Slots split the plate width by the list's size, not by the count given to the
        // constructor, and max(1) keeps an empty list from dividing by zero. For example, a width
        // of 300 with 3 players gives 100-pixel slots.
        int cell = plate.getWidth() / Math.max(1, players.size());
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo player = players.get(i);
            String text = (player.finished ? "✓" : "") + player.score;
            // The text's middle sits at the centre of slot i, and its baseline sits half a text
            // size below the plate's middle, which roughly centres the digits vertically.
            canvas.drawText(text, cell * i + (cell - PaintHolder.scoreTextPaint.measureText(text)) / 2,
                    (plate.getHeight() + PaintHolder.scoreTextPaint.getTextSize()) / 2, PaintHolder.scoreTextPaint);
        }
    }
}
