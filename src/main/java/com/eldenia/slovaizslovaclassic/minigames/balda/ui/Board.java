/*
 * Lays out a square grid of letter cells under a word display, with small dot views in the gaps
 * between neighbouring cells, and runs a two-stage touch flow over it. In the first stage a press
 * on a blank cell next to a letter makes it the start cell and notifies the cell-click listener.
 * setMainLetter then writes the letter there and moves to the second stage, where dragging across
 * orthogonally adjacent letters builds a word in the word view. The same grid state feeds
 * getAIBoard, saveState and animateWord, which replays a word on the UI thread and reports back
 * through a listener.
 */
package com.eldenia.slovaizslovaclassic.minigames.balda.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.minigames.fillwords.ui.DotView;
import com.eldenia.slovaizslovaclassic.ui.WordView;

import lib.words.core.logic.balda.ai.AiCell;
import lib.words.core.logic.balda.ai.WordResult;
import lib.words.core.logic.balda.prefs.Keys;
import lib.words.core.logic.board.model.Position;
import lib.words.core.utils.BitmapUtils;
import lib.words.core.utils.Fonts;
import lib.words.core.utils.Logger;
import lib.words.core.utils.Positioner;
import lib.words.core.utils.prefs.Prefs;
import lib.words.core.utils.prefs.editor.Editor;

import java.util.ArrayList;
import java.util.List;

/**
 * cellViews and cellRects are indexed [column][row], while letters fills them row by row: on a 3x3
 * board letter index 5 lands at cellViews[2][1].
 */
public class Board extends RelativeLayout implements View.OnTouchListener {

    private final MainActivity activity;
    private final String letters;
    /**
     * Hit rectangles per cell, shifted by MainActivity.offsetX/offsetY; onTouch tests touch points
     * against these rather than against the child views.
     */
    private final Rect[][] cellRects;
    private final ImageCellView[][] cellViews;
    /**
     * horizontalDots[i][j] sits between cells (i,j) and (i+1,j), hence gridSize - 1 columns;
     * verticalDots[i][j] sits between (i,j) and (i,j+1), hence gridSize - 1 rows.
     */
    private final DotView[][] horizontalDots;
    private final DotView[][] verticalDots;
    /**
     * Word cells in drag order; onTouch never adds a position already present and stops adding at
     * 12 entries.
     */
    private final List<Position> selectedCells = new ArrayList<>();
    private final int fieldWidth;
    private final int gridSize;
    private final int cellGap;
    private final int padding;
    private final int highlightColor = Color.parseColor("#5787C5");
    private WordView wordView;
    private int availableHeight;
    // 1: choosing a blank cell for the new letter, 2: selecting a word
    private byte touchState = 1;
    private boolean boardBlocked = false;
    private int fieldHeight;
    /**
     * Blank cell picked in the first stage; setMainLetter writes into it and does nothing while it
     * is null.
     */
    private Position startCell;
    private OnCellClickListener cellClickListener;

    public Board(MainActivity activity, String letters, int availableHeight) {
        super(activity);
        this.activity = activity;
        this.letters = letters;
        this.availableHeight = availableHeight;
        this.fieldWidth = MainActivity.screenWidth;

        // Gap and padding scale with screen width: at 1080 px the gap is 10, the padding 60 and,
        // in layoutCells, the side margin 50.
        cellGap = fieldWidth / 100;
        padding = cellGap * 6;

        // letters must hold gridSize squared characters; for other lengths the root is truncated,
        // so 26 letters give a 5x5 grid and the last letter is never read.
        gridSize = (int) Math.sqrt(letters.length());

        cellRects = new Rect[gridSize][gridSize];
        cellViews = new ImageCellView[gridSize][gridSize];
        horizontalDots = new DotView[gridSize - 1][gridSize];
        verticalDots = new DotView[gridSize][gridSize - 1];

        // false creates the word view, cells and dots; setAvailableHeight reruns this with true to
        // reuse them.
        layoutCells(false);

        setOnTouchListener(this);
    }

    /**
     * Appends position only when the selection is empty or it is one step left, right, up or down
     * from the last cell, and tints the dot in the gap between the two; diagonal or distant cells
     * are ignored. Example: last (2,1), new (1,1) tints horizontalDots[1][1].
     */
    private void selectCell(Position position) {
        if (selectedCells.isEmpty()) {
            addSelection(position.getX(), position.getY(), position);
            return;
        }
        Position last = selectedCells.get(selectedCells.size() - 1);
        if (position.getX() == last.getX() - 1 && position.getY() == last.getY()) {
            addSelection(position.getX(), position.getY(), position);
            horizontalDots[position.getX()][last.getY()].setTint(highlightColor);
            return;
        }
        if (position.getX() == last.getX() + 1 && position.getY() == last.getY()) {
            addSelection(position.getX(), position.getY(), position);
            horizontalDots[last.getX()][last.getY()].setTint(highlightColor);
            return;
        }
        if (position.getX() == last.getX() && position.getY() == last.getY() - 1) {
            addSelection(position.getX(), position.getY(), position);
            verticalDots[position.getX()][position.getY()].setTint(highlightColor);
            return;
        }
        if (position.getX() == last.getX() && position.getY() == last.getY() + 1) {
            addSelection(position.getX(), position.getY(), position);
            verticalDots[position.getX()][last.getY()].setTint(highlightColor);
        }
    }

    /**
     * Main cells keep their highlight so the placed letter stays marked while a new word is built.
     */
    private void clearSelection() {
        for (int j = 0; j < cellRects[0].length; j++) {
            for (int i = 0; i < cellRects[0].length; i++) {
                if (!cellViews[i][j].isMainCell()) cellViews[i][j].unhighlight();
            }
        }
        clearDots();
        selectedCells.clear();
        wordView.setText("");
    }

    /**
     * With invalidate false it creates every child view; with true it reuses them, hands them
     * bitmaps at the new size and repositions them. Cells advance by buttonSize plus the gap,
     * while each view takes its size from its bitmap.
     */
    private void layoutCells(boolean invalidate) {
        final int size;
        final int sideMargin = cellGap * 5;
        final int wordHeight = (int) (Fonts.SCREEN.getHeight() * .55);

        if (!invalidate) {
            wordView = new WordView(activity, wordHeight, Fonts.WORD_TYPEFACE);
            addView(wordView);
        }

        Positioner.alignView(wordView, padding, false);

        // The grid side is the smaller of the height left after the padding and word view, and the
        // width minus both side margins; at 1080 px wide it is at most 1080 - 100 = 980.
        size = Math.min(availableHeight - padding - padding / 2 - wordHeight - padding, MainActivity.screenWidth - 2 * sideMargin);

        // Side minus the gaps, split evenly: size 980 with 5 cells gives (980 - 4 * 10) / 5 = 188;
        // the result is floored at 10.
        int buttonSize = (size - (gridSize - 1) * cellGap) / gridSize;
        Bitmap buttonCell = null;
        Bitmap buttonShadow = null;
        Bitmap buttonDot = null;
        if (buttonSize < 10) buttonSize = 10;

        int x = (MainActivity.screenWidth - size) / 2;
        int y = padding + padding / 2 + wordHeight;
        fieldHeight = y + size + padding;

        AssetManager am = getContext().getAssets();
        try {
            buttonShadow = BitmapUtils.loadAsset(am, true, "game", null, "button_shadow2.png", buttonSize, false);
            buttonCell = BitmapUtils.loadAsset(am, true, "game", null, "cell13.png", buttonSize, false);
            // Dot size follows the cell size: for buttonSize 188 and gap 10, integer division
            // gives 23, and (int) (0.6 * (23 + 10)) = 19.
            int dotSize = (int) (0.6 * (buttonSize * 26 / 206 + cellGap));
            buttonDot = BitmapUtils.loadAsset(am, true, "game", null, "letters_connection_dot.png", dotSize, false);
        } catch (Exception e) {
            Logger.log(e);
            Logger.log(new Exception("Button size problem: " + buttonSize + " " + MainActivity.screenWidth + "x" + MainActivity.screenHeight + " " + availableHeight));
        }

        // index walks letters only on the first layout, in the same row-major order saveState
        // writes.
        int index = 0;
        for (int j = 0; j < gridSize; j++) {
            int cellX = x;
            for (int i = 0; i < gridSize; i++) {
                ImageCellView button;
                if (invalidate) {
                    button = cellViews[i][j];
                    button.setBitmaps(buttonCell, buttonShadow);
                    button.invalidate();
                } else {
                    button = new ImageCellView(getContext(), letters.charAt(index), buttonCell, buttonShadow);
                    addView(button);
                    cellViews[i][j] = button;
                    index++;
                }
                Positioner.setPosition(button, button.getFieldWidth(), button.getFieldHeight(), cellX, y);
                int left = MainActivity.offsetX + cellX;
                int top = MainActivity.offsetY + y;
                cellRects[i][j] = new Rect(left, top, left + button.getFieldWidth(), top + button.getFieldHeight());
                // Below every row but the last, a vertical dot is centred under the cell in the
                // gap to the next row.
                if (j < gridSize - 1) {
                    DotView dot;
                    if (invalidate) {
                        dot = verticalDots[i][j];
                        dot.setBitmap(buttonDot);
                        dot.invalidate();
                    } else {
                        dot = new DotView(getContext(), buttonDot);
                        addView(dot);
                        verticalDots[i][j] = dot;
                    }
                    int fieldX = cellX + (buttonSize - dot.getFieldWidth()) / 2;
                    int fieldY = y + buttonSize + (cellGap - dot.getFieldHeight()) / 2;
                    Positioner.setPosition(dot, dot.getFieldWidth(), dot.getFieldHeight(), fieldX, fieldY);
                }
                cellX += buttonSize + cellGap;
                if (i < gridSize - 1) {
                    DotView dot;
                    if (invalidate) {
                        dot = horizontalDots[i][j];
                        dot.setBitmap(buttonDot);
                        dot.invalidate();
                    } else {
                        dot = new DotView(getContext(), buttonDot);
                        addView(dot);
                        horizontalDots[i][j] = dot;
                    }
                    // Centres the dot in the gap just left of cellX, which has already moved to
                    // the next cell.
                    int fieldX = cellX - cellGap / 2 - dot.getFieldWidth() / 2;
                    int fieldY = y + buttonSize / 2 - dot.getFieldHeight() / 2;
                    Positioner.setPosition(dot, dot.getFieldWidth(), dot.getFieldHeight(), fieldX, fieldY);
                }
            }
            y += buttonSize + cellGap;
        }
    }

    /**
     * Returns true when an orthogonal neighbour holds a letter; a new letter may only go next to
     * an existing one.
     */
    private boolean hasLetterNeighbor(int i, int j) {
        // Neighbours outside the grid are skipped, and diagonal cells don't count.
        if (i > 0) {
            if (!cellViews[i - 1][j].isBlank()) return true;
        }
        if (i < cellViews.length - 1) {
            if (!cellViews[i + 1][j].isBlank()) return true;
        }
        if (j > 0) {
            if (!cellViews[i][j - 1].isBlank()) return true;
        }
        if (j < cellViews.length - 1) {
            return !cellViews[i][j + 1].isBlank();
        }
        return false;
    }

    /**
     * Checked on release: a word that doesn't pass through the newly placed letter is discarded.
     */
    private boolean hasMainSelected() {
        for (Position position : selectedCells) {
            if (cellViews[position.getX()][position.getY()].isMainCell()) return true;
        }
        return false;
    }

    /**
     * Highlights the cell, records it and refreshes the word view and the game controller.
     */
    private void addSelection(int i, int j, Position position) {
        cellViews[i][j].highlight(highlightColor);
        this.selectedCells.add(position);
        wordView.setText(selectedLetters());
        activity.getGameController().refresh();
    }

    /**
     * Joins the selected letters in order, in uppercase; getWord lowercases the same text back.
     */
    private String selectedLetters() {
        StringBuilder builder = new StringBuilder(selectedCells.size());
        for (Position position : selectedCells) {
            builder.append(cellViews[position.getX()][position.getY()].getLetter());
        }
        return builder.toString().toUpperCase();
    }

    /**
     * Redraws a selection after it was cut short: unselected non-main cells lose their highlight,
     * and, with dots cleared beforehand, each consecutive pair gets its connecting dot tinted by
     * the same index rules as selectCell.
     */
    private void refreshSelection() {
        for (int j = 0; j < cellRects[0].length; j++) {
            for (int i = 0; i < cellRects[0].length; i++) {
                Position position = new Position(i, j);
                if (!selectedCells.contains(position)) if (!cellViews[i][j].isMainCell()) {
                    cellViews[i][j].unhighlight();
                }
            }
        }
        for (int i = 0; i < selectedCells.size(); i++) {
            Position position = selectedCells.get(i);
            if (i < selectedCells.size() - 1) {
                Position nextPosition = selectedCells.get(i + 1);
                if (nextPosition.getX() == position.getX() - 1 && nextPosition.getY() == position.getY()) {
                    horizontalDots[nextPosition.getX()][position.getY()].setTint(highlightColor);
                } else if (nextPosition.getX() == position.getX() + 1 && nextPosition.getY() == position.getY()) {
                    horizontalDots[position.getX()][position.getY()].setTint(highlightColor);
                } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() - 1) {
                    verticalDots[nextPosition.getX()][nextPosition.getY()].setTint(highlightColor);
                } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() + 1) {
                    verticalDots[nextPosition.getX()][position.getY()].setTint(highlightColor);
                }
            }
        }
    }

    private void clearDots() {
        for (int j = 0; j < horizontalDots[0].length; j++)
            for (int i = 0; i < horizontalDots.length; i++) horizontalDots[i][j].reset();
        for (int j = 0; j < verticalDots[0].length; j++)
            for (int i = 0; i < verticalDots.length; i++) verticalDots[i][j].reset();
    }

    /**
     * Snapshot of the current letters, blanks included, each AiCell carrying its column and row.
     */
    public AiCell[][] getAIBoard() {
        AiCell[][] aIBoard = new AiCell[cellViews.length][cellViews.length];
        for (int j = 0; j < cellViews.length; j++)
            for (int i = 0; i < cellViews.length; i++) {
                aIBoard[i][j] = new AiCell(cellViews[i][j].getLetter(), i, j);
            }
        return aIBoard;
    }

    public int getFieldHeight() {
        return fieldHeight;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    public String getWord() {
        return wordView.getText().toLowerCase();
    }

    /**
     * Unlike clearSelection, this also unhighlights main cells and leaves dots and the selection
     * untouched.
     */
    private void resetCells() {
        for (int j = 0; j < cellRects[0].length; j++) {
            for (int i = 0; i < cellRects[0].length; i++) {
                cellViews[i][j].unhighlight();
            }
        }
    }

    /**
     * Returns to the first stage and drops the main-cell flag. With all false the placed letter is
     * erased back to blank, undoing the move; with true it stays on the board.
     */
    public void resetBoard(boolean all) {
        touchState = 1;
        startCell = null;
        for (int j = 0; j < cellRects[0].length; j++) {
            for (int i = 0; i < cellRects[0].length; i++) {
                ImageCellView cell = cellViews[i][j];
                if (cell.isMainCell()) {
                    cell.unhighlight();
                    if (!all) cell.setLetter(' ');
                    cell.setMainCell(false);
                }
            }
        }
        clearSelection();
    }

    /**
     * Ignored until a start cell has been picked; otherwise the letter becomes the main cell and
     * word selection begins.
     */
    public void setMainLetter(char letter) {
        if (startCell != null) {
            cellViews[startCell.getX()][startCell.getY()].setLetter(letter);
            cellViews[startCell.getX()][startCell.getY()].setMainCell(true);
            touchState = 2;
        }
    }

    /**
     * Returns true only when no cell is blank, that is when the board is full.
     */
    public boolean isBoardFull() {
        for (int j = 0; j < cellRects[0].length; j++) {
            for (int i = 0; i < cellRects[0].length; i++) {
                if (cellViews[i][j].isBlank()) return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (boardBlocked) return true;

        if (touchState == 1) {
            // Only a press counts in the first stage; the cell must be blank and touch a letter,
            // and resetCells drops the highlight of any earlier choice. The cell-click listener
            // must be set by then.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                for (int j = 0; j < cellRects[0].length; j++) {
                    for (int i = 0; i < cellRects[0].length; i++) {
                        if (cellRects[i][j].contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY() - Board.this.getTop())) {
                            if (cellViews[i][j].isBlank() && hasLetterNeighbor(i, j)) {
                                startCell = new Position(i, j);
                                resetCells();
                                cellViews[i][j].highlight(highlightColor);
                                cellClickListener.onCellClick();
                            }
                        }
                    }
                }
            }
        } else if (touchState == 2) {
            // A press starts a new word; the same event then selects the pressed cell as its first
            // letter.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                clearSelection();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                for (int j = 0; j < cellRects[0].length; j++) {
                    for (int i = 0; i < cellRects[0].length; i++) {
                        // Blank cells are skipped, so a drag cannot pass through empty squares.
                        if (cellRects[i][j].contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY() - Board.this.getTop()) && !cellViews[i][j].isBlank()) {
                            Position position = new Position(i, j);
                            // Sliding back onto an earlier selected cell cuts the word back to it:
                            // with A, B, C, D selected, touching B drops C and D.
                            if (selectedCells.contains(position)) {
                                if (!position.equals(selectedCells.get(selectedCells.size() - 1))) {
                                    List<Position> droppedCells = new ArrayList<>();
                                    boolean found = false;
                                    for (Position selected : selectedCells) {
                                        if (found) droppedCells.add(selected);
                                        if (position.equals(selected)) found = true;
                                    }
                                    selectedCells.removeAll(droppedCells);
                                    clearDots();
                                    refreshSelection();
                                    wordView.setText(selectedLetters());
                                    activity.getGameController().refresh();
                                }

                            } else {
                                // At most 12 letters; selectCell still rejects cells not adjacent
                                // to the last one.
                                if (selectedCells.size() < 12) {
                                    selectCell(position);
                                    wordView.setText(selectedLetters());
                                }
                            }
                        }
                    }
                }
            }

            // On release, a word without the main cell is thrown away; one that has it stays
            // selected for getWord.
            if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                if (!hasMainSelected()) clearSelection();
            }
        }

        return true;
    }

    /**
     * Stores the letters row-major under Keys.BOARD, the order the constructor reads them; clear
     * stores null instead.
     */
    public void saveState(boolean clear) {
        String state = null;
        if (!clear) {
            int size = cellRects[0].length;
            StringBuilder builder = new StringBuilder(size * size);
            for (int j = 0; j < size; j++) {
                for (int i = 0; i < size; i++) {
                    builder.append(cellViews[i][j].getLetter());
                }
            }
            state = builder.toString();
        }

        Editor editor = Prefs.get(activity).edit();
        editor.putString(Keys.BOARD.key(), state);
        editor.commit();
    }

    public void setBoardBlocked(boolean boardBlocked) {
        this.boardBlocked = boardBlocked;
    }

    public void setCellClickListener(OnCellClickListener cellClickListener) {
        this.cellClickListener = cellClickListener;
    }

    /**
     * Works on its own thread and posts each view change to the UI thread. It places the letter of
     * the word's first blank cell as the main cell, waits 1 s, selects the cells at one per 300
     * ms, waits 1.7 s and then calls the listener from this worker thread. A 5-letter word takes
     * about 1000 + 5 * 300 + 1700 = 4200 ms.
     */
    public void animateWord(WordResult wordResult, final OnAnimationEndListener listener) {
        final List<AiCell> cells = wordResult.getCells();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final AiCell cellToFill : cells) {
                    final ImageCellView view = cellViews[cellToFill.getX()][cellToFill.getY()];
                    // Only the first blank cell is filled; break ends the search there.
                    if (view.isBlank()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.highlight(highlightColor);
                                view.setMainCell(true);
                                view.setLetter(cellToFill.getLetter());
                            }
                        });
                        break;
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                for (final AiCell cell : cells) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A cell joins the selection only if it is orthogonally adjacent to
                            // the one before, as selectCell requires.
                            selectCell(new Position(cell.getX(), cell.getY()));
                            wordView.setText(selectedLetters());
                        }
                    });
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                }
                try {
                    Thread.sleep(1700);
                } catch (InterruptedException ignored) {
                }
                listener.onAnimationEnd();
            }
        }).start();
    }

    public void setAvailableHeight(int availableHeight) {
        if (availableHeight != this.availableHeight) {
            this.availableHeight = availableHeight;
            layoutCells(true);
        }
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Fired from onTouch when a blank cell becomes the start cell.
     */
    public interface OnCellClickListener {
        void onCellClick();
    }
}
