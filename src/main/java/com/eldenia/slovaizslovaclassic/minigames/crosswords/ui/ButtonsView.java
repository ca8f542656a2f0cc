/*
 * Shows a word's letters as round buttons spaced evenly on a ring and lets the player spell words
 * by dragging a finger across them. The constructor sizes everything from the screen width.
 * updateLayout then fixes the view's height and the ring's centre before createButtons shuffles
 * the letters and places one child button per letter at the positions from computeLetterPositions;
 * rebuild repeats those two steps in the same order. During a drag, onTouch appends each newly
 * touched button to the selection and reports the growing word to the change listener; on release
 * it hands words of three or more letters to the completion listener. dispatchDraw paints the ring
 * and the connecting lines beneath the child buttons.
 */
package com.eldenia.slovaizslovaclassic.minigames.crosswords.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import app.words.core.minigames.crosswords.model.Crossword;
import app.words.core.utils.ErrorReporter;
import app.words.core.utils.Fonts;
import app.words.core.utils.Images;
import app.words.core.utils.Positioner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ButtonsView extends RelativeLayout implements View.OnTouchListener {

    private final Paint linePaint;
    /**
     * Last finger position in view coordinates; -1 in both means no drag is in progress, which
     * dispatchDraw checks before drawing the trailing line.
     */
    private int touchX = -1;
    private int touchY = -1;

    /**
     * Blur radius of the disc's shadow, also reused by updateLayout as padding when the ring
     * reaches past the buttons.
     */
    private int shadowRadius;
    private final Paint circlePaint;
    private Paint haloPaint;

    private int fieldWidth;
    private int fieldHeight;
    /**
     * Centre of the ring in view coordinates; centerX is half the field width, while centerY is
     * only known after updateLayout has run.
     */
    private int centerX, centerY;
    private Bitmap shadowBitmap;
    private Bitmap cellBitmap;
    private Bitmap largeShadowBitmap;
    private Bitmap largeCellBitmap;
    /**
     * Parallel to buttonBounds: buttonBounds[i] is the touch area of buttons[i], and createButtons
     * rebuilds both together.
     */
    private ButtonView[] buttons;

    private Rect[] buttonBounds;

    /**
     * Buttons in the order the finger reached them; this order defines the letters of the current
     * word and the lines drawn between buttons.
     */
    private final List<ButtonView> selectedButtons = new ArrayList<>();
    private WordChangeListener wordChangeListener;
    private WordCompletedListener wordCompletedListener;
    private final int halfButtonSize;
    private final int ringRadius;

    public ButtonsView(Context context, Crossword words) {
        super(context);

        // All sizes scale with the screen width: on an 800 px wide screen a button is 100 px, half
        // of it is 50 px, and the slightly smaller variant is 95 px.
        final int buttonSize = MainActivity.screenWidth / 8;
        halfButtonSize = buttonSize / 2;
        final int largeButtonSize = (int) (buttonSize * 0.95);

        // Configure paints
        linePaint = new Paint();
        linePaint.setColor(Fonts.MAIN_COLOR);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(buttonSize / 22);
        linePaint.setAntiAlias(true);

        // Configure paint for the background figure
        haloPaint = new Paint();
        haloPaint.setColor(Fonts.MAIN_COLOR);
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setStrokeWidth(buttonSize / 20);
        haloPaint.setAntiAlias(true);
        // Alpha 70 of 255 keeps the outer ring outline faint behind the white disc.
        haloPaint.setAlpha(70);

        // Configure paint for the filled circle with a shadow
        shadowRadius = buttonSize / 9;
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setAntiAlias(true);
        // The shadow layer gives the white disc a glow in the main colour, shadowRadius wide,
        // around its edge.
        circlePaint.setShadowLayer(shadowRadius, 0, 0, Fonts.MAIN_COLOR);

        // Load button bitmaps
        try {
            AssetManager assets = getContext().getAssets();
            shadowBitmap = Images.loadBitmap(assets,
                    true, "game", null, "button_shadow2.png", buttonSize,
                    false);
            cellBitmap = Images.loadBitmap(assets,
                    true, "game", null, "cell13.png", buttonSize,
                    false);
            largeShadowBitmap = Images.loadBitmap(assets,
                    true, "game", null, "button_shadow2.png", largeButtonSize,
                    false);
            largeCellBitmap = Images.loadBitmap(assets,
                    true, "game", null, "cell13.png", largeButtonSize,
                    false);
        } catch (IOException e) {
            ErrorReporter.report(e);
        }

        // Compute view/field size
        ringRadius = MainActivity.screenWidth / 6;
        // Button centres lie on the ring itself, so the ring diameter plus one cell width leaves
        // room for half a button beyond each side. With ringRadius 133 and a 100 px cell, the
        // field is 366 px wide and centerX is 183.
        fieldWidth = ringRadius * 2 + cellBitmap.getWidth();
        centerX = fieldWidth / 2;

        // Compute the buttons layout
        updateLayout(words);

        // Populate the buttons
        createButtons(words);

        // Register for listen for the touch events
        setOnTouchListener(this);
    }

    /**
     * Compute positions of 3 to 6 buttons on a ring
     *
     * @param buttonsCount Number of the buttons to put on the ring.
     * @param centerY      Y position of the center of buttons ring.
     * @return pairs of (X,Y) coordinates for each button.
     */
    private Pair<Float, Float>[] computeLetterPositions(int buttonsCount, int centerY) {
        // cx equals centerX, since fieldWidth / 2 = ringRadius + cellWidth / 2. Angles run
        // anticlockwise from the positive x-axis, and the sine is subtracted because screen y
        // grows downwards, so 90 degrees is the top of the ring.
        final int cx = cellBitmap.getWidth() / 2 + ringRadius;
        final int cy = centerY;

        // Three buttons 120 degrees apart: one at the top, one at the lower left and one at the
        // lower right.
        if (3 == buttonsCount) {
            return new Pair[]{
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(90))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(90)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(210))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(210)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(330))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(330)))),
            };
        } else if (4 == buttonsCount) {
            // Four buttons on the diagonals, one in each quadrant.
            return new Pair[]{
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(45))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(45)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(135))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(135)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(225))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(225)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(315))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(315)))),
            };
        } else if (5 == buttonsCount) {
            // Five buttons 72 degrees apart, starting at the top (90) and continuing anticlockwise
            // through 162, 234, 306 and 18.
            final double angle = calculateAngleInRadians(162);
            final double rotatedAngle1 = calculateAngleInRadians(234);
            final double rotatedAngle2 = calculateAngleInRadians(306);
            final double rotatedAngle3 = calculateAngleInRadians(18);

            return new Pair[]{
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(90))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(90)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(angle)), (float) (cy - ringRadius * Math.sin(angle))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(rotatedAngle1)), (float) (cy - ringRadius * Math.sin(rotatedAngle1))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(rotatedAngle2)), (float) (cy - ringRadius * Math.sin(rotatedAngle2))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(rotatedAngle3)), (float) (cy - ringRadius * Math.sin(rotatedAngle3))),
            };
        } else if (6 == buttonsCount) {
            // Six buttons 60 degrees apart, starting at the rightmost point (360, the same as 0)
            // and going anticlockwise.
            return new Pair[]{
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(360))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(360)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(60))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(60)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(120))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(120)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(180))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(180)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(240))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(240)))),
                    new Pair<>((float) (cx + ringRadius * Math.cos(calculateAngleInRadians(300))), (float) (cy - ringRadius * Math.sin(calculateAngleInRadians(300)))),
            };
        } else {
            // Any other count gets no positions.
            return null;
        }
    }

    /**
     * Convert an angle in degrees to radians.
     */
    private static double calculateAngleInRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    /**
     * Compute parameters of the layout
     *
     * @param words a set of words
     */
    private void updateLayout(Crossword words) {
        // The first word's length sets how many buttons there are, one per letter.
        final String markedWord = words.getWords().get(0).getText();
        final int buttonsCount = markedWord.length();


        // Deduce positions for the button: buttons will be placed on the ring with center at centerX
        Pair<Float, Float>[] positions = computeLetterPositions(buttonsCount, centerX);

        // Get minimal top and maximal bottom coordinates of the buttons
        int minTop = Integer.MAX_VALUE;
        int maxBottom = 0;
        // Tracks the highest and lowest button top edge; adding one cell height afterwards turns
        // the lowest top edge into the lowest bottom edge.
        for (int i = 0; i < buttonsCount; i++) {
            final int y = (int) (positions[i].second - cellBitmap.getHeight() / 2);
            if (y < minTop) {
                minTop = y;
            }
            if (y > maxBottom) {
                maxBottom = y;
            }
        }
        maxBottom += cellBitmap.getHeight();

        // Minimal Y coordinate of the view
        int minY = centerX - ringRadius;
        int maxY = minY + ringRadius * 2;

        // Update min and max Y coordinates of the view
        if (minY < minTop) {
            minTop = minY - shadowRadius;
        }
        if (maxY > maxBottom) {
            maxBottom = maxY + shadowRadius;
        }

        // Subtracting minTop moves the topmost content to y = 0. Example with centerX 183,
        // ringRadius 133, a 100 px cell and three buttons: the top button's top edge is 0 and the
        // lower buttons reach 299. The ring's bottom at 316 exceeds that, so maxBottom becomes 316
        // + 11 = 327, which gives centerY 183 and fieldHeight 327.
        centerY = centerX - minTop;
        fieldHeight = maxBottom - minTop;
        setLayoutParams(new LayoutParams(fieldWidth, fieldHeight));
    }

    /**
     * Populate view with the buttons, which are placed on a imaginary ring
     *
     * @param words a set of words
     * @see #computeLetterPositions(int, int)
     */
    private void createButtons(Crossword words) {
        // Get marked word
        final String markedWord = words.getWords().get(0).getText();
        final int wordLength = markedWord.length();

        // Create a List of words letters and shuffle it
        List<String> letters = new ArrayList<>(wordLength);
        for (int i = 0; i < wordLength; i++) {
            letters.add(String.valueOf(markedWord.charAt(i)));
        }
        // Shuffling makes the ring order random instead of following the word's spelling; a
        // repeated letter still gets its own button.
        Collections.shuffle(letters);

        // Deduce positions for the button: buttons will be placed on the ring with center at centerY
        Pair<Float, Float>[] positions = computeLetterPositions(wordLength, centerY);

        buttons = new ButtonView[wordLength];
        buttonBounds = new Rect[wordLength];

        // Create buttons and compute bounds
        for (int i = 0; i < wordLength; i++) {
            ButtonView button = new ButtonView(getContext(), letters.get(i), cellBitmap,
                    shadowBitmap, largeCellBitmap, largeShadowBitmap);
            addView(button);

            // left and top turn a button centre on the ring into the child's top-left corner.
            final int left = (int) (positions[i].first - cellBitmap.getWidth() / 2);
            final int top = (int) (positions[i].second - cellBitmap.getHeight() / 2);
            Positioner.place(button,
                    cellBitmap.getWidth(), cellBitmap.getHeight(), left, top);
            buttons[i] = button;

            // The hit area starts delta inside the top-left corner and ends 2 * delta short of the
            // far edges; with a 100 px cell, delta is 5 and the rectangle spans left + 5 to left +
            // 90.
            final int delta = cellBitmap.getWidth() / 20;
            buttonBounds[i] = new Rect(
                    left + delta, top + delta,
                    left + cellBitmap.getWidth() - 2 * delta,
                    top + cellBitmap.getHeight() - 2 * delta);
        }
    }

    /**
     * Combine current word from the selected buttons.
     *
     * @return word representing currently selected buttons.
     */
    private String currentWord() {
        // Letters are joined in selection order, so the same buttons touched in a different order
        // give a different word.
        final StringBuilder builder = new StringBuilder(selectedButtons.size());
        for (ButtonView v : selectedButtons) {
            builder.append(v.getLetter());
        }
        return builder.toString();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Draw background
        canvas.drawCircle(centerX, centerY, ringRadius, haloPaint);

        canvas.drawCircle(centerX, centerY,
                ringRadius, circlePaint);

        // Draw connection lines
        if (selectedButtons.size() > 1) {
            for (int i = 0; i < selectedButtons.size() - 1; i++) {
                ButtonView from = selectedButtons.get(i);
                ButtonView to = selectedButtons.get(i + 1);
                // getX and getY give each button's top-left corner, so adding halfButtonSize
                // connects the button centres.
                canvas.drawLine(
                        from.getX() + halfButtonSize, from.getY() + halfButtonSize,
                        to.getX() + halfButtonSize, to.getY() + halfButtonSize,
                        linePaint);
            }
        }

        // While a drag is active, a line runs from the last selected button to the finger.
        if (touchX != -1 && touchY != -1 && !selectedButtons.isEmpty()) {
            ButtonView last = selectedButtons.get(selectedButtons.size() - 1);
            canvas.drawLine(
                    last.getX() + halfButtonSize, last.getY() + halfButtonSize,
                    touchX, touchY,
                    linePaint);
        }

        // Children are drawn last, so the disc and the lines stay beneath the buttons.
        super.dispatchDraw(canvas);
    }

    /**
     * Re-create the buttons and their layout.
     *
     * @param words a set of words
     */
    public void rebuild(Crossword words) {
        // Old buttons are removed before new ones are added; the ring layout and the height follow
        // the new word's length.
        removeAllViews();
        updateLayout(words);
        createButtons(words);
    }

    public int getFieldHeight() {
        return fieldHeight;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each down or move event records the finger position and selects any button whose hit
        // area contains it.
        if (MotionEvent.ACTION_DOWN == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            for (int i = 0; i < buttonBounds.length; i++) {
                if (buttonBounds[i].contains((int) event.getX(), (int) event.getY())) {
                    ButtonView btn = buttons[i];

                    // A button can join the word only once per drag; returning to it adds nothing.
                    if (!selectedButtons.contains(btn)) {
                        selectedButtons.add(btn);
                        btn.press();
                        // wordChangeListener must be set before the first touch, since it is
                        // called without a null check.
                        wordChangeListener.onWordChanged(currentWord());
                    }
                }
            }

            // Redraws even when no new button was hit, so the trailing line keeps following the
            // finger.
            invalidate();
        }

        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            // Only selections of three or more letters count as a completed word. Shorter drags
            // and cancelled gestures are discarded silently.
            if (selectedButtons.size() > 2 && MotionEvent.ACTION_UP == event.getAction()) {
                wordCompletedListener.onWordCompleted(currentWord());
            }
            for (int i = 0; i < selectedButtons.size(); i++) {
                selectedButtons.get(i).release();
            }

            // The selection is always reset on release or cancel, whatever its length. Listeners
            // then get an empty string to clear any displayed word.
            touchX = -1;
            touchY = -1;
            selectedButtons.clear();
            wordChangeListener.onWordChanged("");

            invalidate();
        }

        // consume the event
        return true;
    }

    public void setWordChangeListener(WordChangeListener listener) {
        this.wordChangeListener = listener;
    }

    public void setWordCompletedListener(WordCompletedListener wordCompletedListener) {
        this.wordCompletedListener = wordCompletedListener;
    }

    /**
     * Receives the word spelled so far after each added button, and an empty string when the drag
     * ends.
     */
    public interface WordChangeListener {
        void onWordChanged(String word);
    }

    /**
     * Receives the spelled word when a drag of three or more letters ends with the finger lifted.
     */
    public interface WordCompletedListener {
        void onWordCompleted(String word);
    }
}
