/*
 * Draws a square letter grid for a fill-words puzzle and lets the player trace words by dragging
 * across orthogonally adjacent cells. Touch events build an ordered list of selected cells and
 * tint the cells and the connector dots between them. On release, the traced letters and path are
 * checked against the puzzle's word paths, a dictionary of extra words and the previous attempt.
 * Each solved word keeps a palette colour whose index is stored in the puzzle's solved indexes,
 * and progress, tips and found words go through a SharedPreferences editor. A hint reveals one
 * more cell of the first unsolved word, and finishing the whole puzzle moves to the next level
 * after an interstitial.
 */
package com.eldenia.slovaizslovaclassic.minigames.fillwords.ui;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.ui.Callback;
import com.eldenia.slovaizslovaclassic.ui.WordView;
import com.eldenia.slovaizslovaclassic.ui.dialogs.Dialogs;

import wordgame.core.app.minigames.fillwords.FillwordsScreen;
import wordgame.core.app.minigames.fillwords.levels.LevelKeys;
import wordgame.core.app.minigames.fillwords.levels.Levels;
import wordgame.core.app.minigames.fillwords.model.Cell;
import wordgame.core.app.minigames.fillwords.model.Puzzle;
import wordgame.core.app.minigames.fillwords.model.WordPath;
import wordgame.core.app.minigames.fillwords.stats.Stats;
import wordgame.core.app.screens.Screen;
import wordgame.core.app.utils.BitmapLoader;
import wordgame.core.app.utils.Dictionary;
import wordgame.core.app.utils.ErrorLogger;
import wordgame.core.app.utils.Fonts;
import wordgame.core.app.utils.Interstitials;
import wordgame.core.app.utils.Messages;
import wordgame.core.app.utils.Positioner;
import wordgame.core.app.utils.prefs.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Board extends RelativeLayout implements View.OnTouchListener {
    private final MainActivity activity;
    private WordOpenedListener wordOpenedListener;
    private final Puzzle puzzle;
    /**
     * Touch hit rectangles indexed [column][row], shifted by MainActivity.offsetX/offsetY;
     * rebuildViews refills them on every layout and onTouch tests against them.
     */
    private final Rect[][] cellRects;
    /**
     * Cells of the current drag in traced order; onTouch keeps it at 12 cells or fewer, and it is
     * cleared on every finger-up.
     */
    private final List<Cell> selectedCells = new ArrayList<>();
    private WordView wordView;
    private final int boardWidth;
    private int availableHeight;
    private int boardHeight;
    /**
     * colorIndex selects the colour of the current trace, and the same index is passed to
     * puzzle.checkWord, so a solved word is redrawn in its own colour after a rebuild.
     */
    private final int[] colors = {
            Color.parseColor("#5787C5"),
            Color.parseColor("#79C764"),
            Color.parseColor("#BB6C8B"),
            Color.parseColor("#20C8A7"),
            Color.parseColor("#FD7293"),
            Color.parseColor("#FD9675"),
            Color.parseColor("#D461AF"),
            Color.parseColor("#EF6B78"),
            Color.parseColor("#31B093")};
    private int colorIndex = 0;
    private final int gap;
    private final int margin;
    /**
     * Letters of the previous released selection of three or more cells; a word that is neither a
     * puzzle word nor in the dictionary only gets a not-found message when it is traced twice in a
     * row.
     */
    private String lastWord;
    private final int gridSize;
    private final ImageCellView[][] cellViews;
    /**
     * Sized [gridSize - 1][gridSize]: the dot at [c][r] sits between columns c and c + 1 in row r.
     */
    private final DotView[][] horizontalDots;
    /**
     * Sized [gridSize][gridSize - 1]: the dot at [c][r] sits between rows r and r + 1 in column c.
     */
    private final DotView[][] verticalDots;

    public Board(MainActivity activity, Puzzle puzzle, int availableHeight) {
        super(activity);

        this.activity = activity;
        this.puzzle = puzzle;
        this.availableHeight = availableHeight;

        boardWidth = MainActivity.screenWidth;

        // All spacing derives from the screen width; for example, 1080 px gives a gap of 10 and a
        // margin of 60.
        gap = boardWidth / 100;
        margin = gap * 6;

        gridSize = puzzle.getSize();
        cellRects = new Rect[gridSize][gridSize];
        cellViews = new ImageCellView[gridSize][gridSize];
        horizontalDots = new DotView[gridSize - 1][gridSize];
        verticalDots = new DotView[gridSize][gridSize - 1];

        // Creates every child view and restores solved words and tips before touch handling is
        // attached.
        rebuildViews(false);

        setOnTouchListener(this);
    }

    /**
     * Moves colorIndex off any colour already stored for a solved word; unsolved words hold -1 in
     * the solved indexes, so they never match. If every palette index is taken, it picks the index
     * after the last word's stored colour, wrapping to 0.
     */
    private void chooseNextColor() {
        boolean contains = false;

        for (int i : puzzle.getSolvedIndexes())
            if (colorIndex == i) {
                contains = true;
                break;
            }

        if (contains) {
            boolean all = true;
            for (int i = 0; i < colors.length; i++) {
                contains = false;
                for (int j : puzzle.getSolvedIndexes()) {
                    if (i == j) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    all = false;
                    break;
                }
            }
            if (all) {
                int i = puzzle.getSolvedIndexes()[puzzle.getSolvedIndexes().length - 1];
                if (i < colors.length - 1)
                    colorIndex = i + 1;
                else
                    colorIndex = 0;
                return;
            }
            // advanceColor calls chooseNextColor again, so the two step through the palette until
            // they reach a free index; the all-used case above ends the loop when none is free.
            advanceColor();
        }
    }


    /**
     * Two paths match when they have the same length and the same cells either in order or exactly
     * reversed; for example, [A, B, C] matches [C, B, A] but not [A, C, B].
     */
    private boolean isSamePath(List<Cell> sample1, List<Cell> sample2) {
        if (sample1.size() != sample2.size())
            return false;

        boolean normalSolution = true;

        for (int i = 0; i < sample1.size(); i++) {
            if (!sample1.get(i).equals(sample2.get(i))) {
                normalSolution = false;
                break;
            }
        }
        if (normalSolution)
            return true;

        boolean invertedSolution = true;
        for (int i = 0; i < sample1.size(); i++) {
            if (!sample1.get(i).equals(sample2.get(sample2.size() - 1 - i))) {
                invertedSolution = false;
                break;
            }
        }
        return invertedSolution;
    }

    /**
     * With reuse false it creates the word view, cells and dots, then restores solved and tipped
     * state. With reuse true it keeps the existing views, gives them bitmaps rescaled to the new
     * cell size and repositions them.
     */
    private void rebuildViews(boolean reuse) {
        int sideMargin = gap * 5;

        // Lets calculate word view

        int wordViewHeight = (int) (Fonts.sizeSample.getHeight() * 0.55);

        if (!reuse) {
            wordView = new WordView(activity, wordViewHeight, Fonts.wordFont);
            addView(wordView);
        }

        Positioner.placeCentered(wordView, margin, false);

        int boardTop = margin + wordViewHeight;
        int halfMargin = margin / 2;

        // Lets calculate cell height and width
        int heightAvailableForBoard = Math.min(availableHeight - boardTop - halfMargin - margin, MainActivity.screenWidth - sideMargin * 2);
        // Example: screen width 1080, available height 1500 and word view height 50 give boardTop
        // 110 and min(1300, 980) = 980; a 5×5 grid then gets (980 - 40) / 5 = 188 px cells.
        int cellWidth = (heightAvailableForBoard - gap * (gridSize - 1)) / gridSize;
        int maxCellHeight = (int) (Fonts.sizeSample.getHeight() * 1.5);
        int gridWidth;
        // Cells are capped at 1.5 times the font sample height; when capped, the grid width
        // shrinks to fit the capped cells so it can be centred.
        if (cellWidth > maxCellHeight) {
            cellWidth = maxCellHeight;
            gridWidth = cellWidth * gridSize + gap * (gridSize - 1);
        } else
            gridWidth = heightAvailableForBoard;

        // Clamping here happens after gridWidth is computed, so a clamped cell can make the grid
        // wider than gridWidth.
        if (cellWidth < 10) // minimum cell size
            cellWidth = 10;

        // Continuing the example, a cap of 150 px gives a grid width of 5 × 150 + 40 = 790 and a
        // left edge at (1080 - 790) / 2 = 145.
        int boardLeft = (MainActivity.screenWidth - gridWidth) / 2;

        int y = boardTop + halfMargin;
        // boardHeight is returned by getFieldHeight, and it covers the word view, the grid and a
        // bottom margin.
        boardHeight = gridWidth + y + margin;

        AssetManager assets = getContext().getAssets();
        Bitmap cellBitmap = null, buttonBitmap = null, dotBitmap = null;

        try {
            buttonBitmap = BitmapLoader.loadScaled(assets, true, "game", null, "button_shadow2.png", cellWidth, false);

            cellBitmap = BitmapLoader.loadScaled(assets, true, "game", null, "cell13.png", cellWidth, false);

            int dotSize = gap + cellWidth * 26 / 206; // gap + cell size * dot size / cell bitmap size
            dotBitmap = BitmapLoader.loadScaled(assets, true, "game", null, "letters_connection_dot.png", (int) (dotSize * 0.6), false);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }

        for (int row = 0; row < gridSize; row++) {
            int x = boardLeft;
            for (int column = 0; column < gridSize; column++) {
                ImageCellView imageCellView;
                if (reuse) {
                    // The views were stored at [column][row] on the first build, so reuse looks
                    // them up by the same index.
                    imageCellView = cellViews[column][row];
                    imageCellView.setBitmaps(cellBitmap, buttonBitmap);
                    imageCellView.invalidate();
                } else {
                    imageCellView = new ImageCellView(getContext(), puzzle.getCell(column, row), cellBitmap, buttonBitmap);
                    addView(imageCellView);
                    cellViews[column][row] = imageCellView;
                }

                Positioner.place(imageCellView, imageCellView.getFieldWidth(), imageCellView.getFieldHeight(), x, y);

                // Rectangles are kept in the offset coordinate space that onTouch hit-tests in,
                // not in this layout's own coordinates.
                cellRects[column][row] = new Rect(x + MainActivity.offsetX, y + MainActivity.offsetY, x + MainActivity.offsetX + imageCellView.getFieldWidth(), y + MainActivity.offsetY + imageCellView.getFieldHeight());

                // add vertical dot
                if (row < gridSize - 1) {
                    DotView dotView;
                    if (reuse) {
                        dotView = verticalDots[column][row];
                        dotView.setBitmap(dotBitmap);
                        dotView.invalidate();
                    } else {
                        dotView = new DotView(getContext(), dotBitmap);
                        addView(dotView);
                        verticalDots[column][row] = dotView;
                    }
                    // Centred horizontally under the cell and vertically inside the gap below it.
                    Positioner.place(dotView, dotView.getFieldWidth(), dotView.getFieldHeight(), x+(cellWidth-dotView.getFieldWidth())/2, y + cellWidth + (gap-dotView.getFieldHeight())/2);
                }

                // x advances before the horizontal dot is placed, so x - gap / 2 is the centre of
                // the gap just passed.
                x += gap + cellWidth;
                // add horizontal dot
                if (column < gridSize - 1) {
                    DotView dotView;
                    if (reuse) {
                        dotView = horizontalDots[column][row];
                        dotView.setBitmap(dotBitmap);
                        dotView.invalidate();
                    } else {
                        dotView = new DotView(getContext(), dotBitmap);
                        addView(dotView);
                        horizontalDots[column][row] = dotView;
                    }

                    Positioner.place(dotView, dotView.getFieldWidth(), dotView.getFieldHeight(), x - gap / 2 - dotView.getFieldWidth() / 2, y + cellWidth / 2 - dotView.getFieldHeight() / 2);
                }
            }
            y += gap + cellWidth;
        }

        // Only the first build restores state, because a rebuild with reuse true keeps the views'
        // opened and tipped flags.
        if (!reuse) {

            int wordIndex = 0;

            for (int i : puzzle.getSolvedIndexes()) {
                if (i != -1) {
                    WordPath word = puzzle.getWordPaths().get(wordIndex);
                    // Each solved word is drawn with the colour index it was solved with;
                    // wordIndex tracks its position in getWordPaths.
                    colorIndex = i;
                    markOpened(word.getCells());
                }
                wordIndex++;
            }

            markTipped(puzzle.getTippedCells());

            // After the restore, colorIndex holds the last solved word's colour, so a free colour
            // is chosen for the next trace.
            chooseNextColor();
        }

    }

    /**
     * Marks each tipped cell, plus the dot between it and the next cell in the list; pairs that
     * are not orthogonally adjacent get no dot.
     */
    private void markTipped(List<Cell> tippedCells) {
        for (int i = 0; i < tippedCells.size(); i++) {
            Cell cell = tippedCells.get(i);
            cellViews[cell.getX()][cell.getY()].setTipped(true);
            if (i < tippedCells.size() - 1) {
                Cell nextCell = tippedCells.get(i + 1);

                // Each branch indexes the dot array by the smaller of the two coordinates along
                // the step, which is where the dot between them is stored.
                if (nextCell.getX() == cell.getX() - 1 && nextCell.getY() == cell.getY()) {
                    horizontalDots[nextCell.getX()][cell.getY()].setTipped(true);
                } else if (nextCell.getX() == cell.getX() + 1 && nextCell.getY() == cell.getY()) {
                    horizontalDots[cell.getX()][cell.getY()].setTipped(true);
                } else if (nextCell.getX() == cell.getX() && nextCell.getY() == cell.getY() - 1) {
                    verticalDots[nextCell.getX()][nextCell.getY()].setTipped(true);
                } else if (nextCell.getX() == cell.getX() && nextCell.getY() == cell.getY() + 1) {
                    verticalDots[nextCell.getX()][cell.getY()].setTipped(true);
                }
            }
        }
    }

    /**
     * Highlights the cell in the current trace colour, appends it to the selection and refreshes
     * the shown word.
     */
    private void selectCell(int x, int y, Cell cell) {
        cellViews[x][y].select(colors[colorIndex]);
        selectedCells.add(cell);
        wordView.setText(getSelectedWord());

        activity.getSounds().playSelect();
    }

    /**
     * Records the word in the stats and stores it with its colour index through checkWord, whose
     * true result means the whole puzzle is now solved. The listener is called without a null
     * check, so setWordOpenedListener must be called first.
     */
    private void onWordSolved(String selectedWord, SharedPreferences preferences, SharedPreferences.Editor editor) {
        Stats.onWordOpened(activity, preferences, editor);

        boolean solved = puzzle.checkWord(editor, selectedWord, colorIndex);

        wordOpenedListener.onWordOpened(solved);

        if (solved) {

            activity.getSounds().playLevelComplete();

            // On the final level a dialog is shown instead of saving progress and advancing.
            if (puzzle.getLevel() == Levels.getCount()) {
                // last level completed
                Dialogs.show(activity, (byte) 4);
                editor.commit();
            } else {

                activity.showMessage(Messages.levelPassed, 0, (byte) 1);

                puzzle.saveSolvedState(editor);

                puzzle.saveProgress(editor);

                // Saves the current level number under the CURRENT key before the change to the
                // next level.
                editor.putInt(LevelKeys.CURRENT.getKey(), puzzle.getLevel() - 1 + 1);
                editor.commit();

                // Runs on a background thread so the 1.5 s pause before the interstitial does not
                // block the UI thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException ignored) {
                        }
                        Interstitials.show(activity, "fillwords_change_level",
                                new Callback() {
                                    // Makes nextLevel run at most once, even if the callback's
                                    // onFinished fires more than once.
                                    private AtomicBoolean first = new AtomicBoolean(true);

                                    @Override
                                    public void onFinished() {
                                        if (first.getAndSet(false)) {
                                            Screen screen = activity.getScreen();

                                            if (screen instanceof FillwordsScreen)
                                                ((FillwordsScreen) screen).nextLevel();
                                        }
                                    }
                                });
                    }
                });

            }

            activity.autoSave("autosave_mini_games");

        } else {
            editor.commit();
            // A word was opened but the puzzle is not finished yet, so the next trace gets a new
            // free colour.
            advanceColor();

            activity.getSounds().playWordOpened();
        }
    }

    /**
     * Fixes the cells and their connecting dots in the current colour; opened cells are skipped by
     * the touch hit-test from then on, and hideAllDots keeps opened dots visible.
     */
    private void markOpened(List<Cell> cells) {
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);
            cellViews[cell.getX()][cell.getY()].setOpened(true);
            cellViews[cell.getX()][cell.getY()].select(colors[colorIndex]);

            if (i < cells.size() - 1) {
                Cell nextCell = cells.get(i + 1);

                if (nextCell.getX() == cell.getX() - 1 && nextCell.getY() == cell.getY()) {
                    horizontalDots[nextCell.getX()][cell.getY()].setOpened(true);
                    horizontalDots[nextCell.getX()][cell.getY()].setTint(colors[colorIndex]);
                } else if (nextCell.getX() == cell.getX() + 1 && nextCell.getY() == cell.getY()) {
                    horizontalDots[cell.getX()][cell.getY()].setOpened(true);
                    horizontalDots[cell.getX()][cell.getY()].setTint(colors[colorIndex]);
                } else if (nextCell.getX() == cell.getX() && nextCell.getY() == cell.getY() - 1) {
                    verticalDots[nextCell.getX()][nextCell.getY()].setOpened(true);
                    verticalDots[nextCell.getX()][nextCell.getY()].setTint(colors[colorIndex]);
                } else if (nextCell.getX() == cell.getX() && nextCell.getY() == cell.getY() + 1) {
                    verticalDots[nextCell.getX()][cell.getY()].setOpened(true);
                    verticalDots[nextCell.getX()][cell.getY()].setTint(colors[colorIndex]);
                }
            }
        }
    }

    /**
     * Builds the word from the letters of the cell views in traced order.
     */
    private String getSelectedWord() {
        StringBuilder builder = new StringBuilder(selectedCells.size());
        for (Cell cell : selectedCells) {
            builder.append(cellViews[cell.getX()][cell.getY()].getLetter());
        }
        return builder.toString();
    }

    /**
     * Removes the highlight from every unselected cell, then re-tints the dots between consecutive
     * selected cells. It is called after hideAllDots, which hides the untinted dots. The grid is
     * square, so cellRects[0].length bounds both loops.
     */
    private void refreshSelection() {
        for (int row = 0; row < cellRects[0].length; row++)
            for (int column = 0; column < cellRects[0].length; column++) {
                Cell cell = new Cell(column, row);
                if (!selectedCells.contains(cell))
                    cellViews[column][row].deselect();
            }

        for (int i = 0; i < selectedCells.size(); i++) {
            Cell cell = selectedCells.get(i);

            if (i < selectedCells.size() - 1) {
                Cell nextCell = selectedCells.get(i + 1);

                if (nextCell.getX() == cell.getX() - 1 && nextCell.getY() == cell.getY()) {
                    horizontalDots[nextCell.getX()][cell.getY()].setTint(colors[colorIndex]);
                } else if (nextCell.getX() == cell.getX() + 1 && nextCell.getY() == cell.getY()) {
                    horizontalDots[cell.getX()][cell.getY()].setTint(colors[colorIndex]);
                } else if (nextCell.getX() == cell.getX() && nextCell.getY() == cell.getY() - 1) {
                    verticalDots[nextCell.getX()][nextCell.getY()].setTint(colors[colorIndex]);
                } else if (nextCell.getX() == cell.getX() && nextCell.getY() == cell.getY() + 1) {
                    verticalDots[nextCell.getX()][cell.getY()].setTint(colors[colorIndex]);
                }
            }
        }
    }


    /**
     * Hides dots that are neither opened nor tipped, and drops the trace tint from tipped dots so
     * they go back to the tipped look.
     */
    private void hideAllDots() {
        for (int row = 0; row < horizontalDots[0].length; row++)
            for (int column = 0; column < horizontalDots.length; column++) {
                horizontalDots[column][row].reset();
            }

        for (int row = 0; row < verticalDots[0].length; row++)
            for (int column = 0; column < verticalDots.length; column++) {
                verticalDots[column][row].reset();
            }
    }

    /**
     * Steps to the next palette index, wrapping from the last to 0, and then skips any index
     * already taken by a solved word.
     */
    private void advanceColor() {
        if (colorIndex < colors.length - 1)
            colorIndex++;
        else
            colorIndex = 0;

        chooseNextColor();
    }

    public int getFieldHeight() {
        return boardHeight;
    }

    public int getFieldWidth() {
        return boardWidth;
    }

    /**
     * Only the first unsolved word (solved index -1) gets a hint. Its cells are walked in order
     * until one is found that is not yet tipped. If that cell is the last one, the whole word is
     * opened as if it had been traced; otherwise the path up to and including that cell is tipped
     * and saved. Each hint returns after one step.
     */
    public void showHint() {

        for (int wordIndex = 0; wordIndex < puzzle.getSolvedIndexes().length; wordIndex++) {
            if (puzzle.getSolvedIndexes()[wordIndex] == -1) {
                WordPath word = puzzle.getWordPaths().get(wordIndex);

                List<Cell> cells = word.getCells();

                List<Cell> tippedWord = new ArrayList<>();

                for (int i = 0; i < cells.size(); i++) {
                    Cell cell = cells.get(i);
                    tippedWord.add(cell);

                    ImageCellView imageCellView = cellViews[cell.getX()][cell.getY()];

                    if(!imageCellView.isTipped()) {
                        SharedPreferences preferences = Prefs.get(activity);
                        SharedPreferences.Editor editor = preferences.edit();

                        // Revealing the final letter would leave nothing to guess, so the tip
                        // state is cleared and the word is solved through the normal path.
                        if (i == cells.size() - 1) {
                            puzzle.clearTipped(editor);
                            for (Cell a : cells)
                                cellViews[a.getX()][a.getY()].setTipped(false);

                            markOpened(cells);
                            // do solve routine
                            onWordSolved(word.getWord(), preferences, editor);
                        } else {
                            markTipped(tippedWord);
                            imageCellView.setTipped(true);
                            puzzle.saveTip(editor, cell);
                        }

                        // Stores the "s10" value minus one after each hint, reading 5 when the key
                        // is absent.
                        editor.putInt("s10", preferences.getInt("s10", 5) - 1);
                        editor.commit();

                        return;
                    }
                }
                // If every cell of this word is already tipped, nothing changes and no later word
                // is tried.
                return;
            }
        }
    }

    /**
     * Relayout only happens when the height actually changes, and it reuses the existing views.
     */
    public void setAvailableHeight(int availableHeight) {
        if (availableHeight != this.availableHeight) {
            this.availableHeight = availableHeight;
            rebuildViews(true);
        }
    }

    /**
     * A down or move event over an unopened cell either truncates the selection, when that cell is
     * already selected, or extends it, when the cell is orthogonally next to the last one.
     * Finger-up evaluates the traced word and then clears the selection.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
            for (int row = 0; row < cellRects[0].length; row++) {
                for (int column = 0; column < cellRects[0].length; column++) {
                    // The listener is set on this board, so v.getTop() - getTop() is 0 and the
                    // point is shifted only horizontally, by v.getLeft().
                    if (cellRects[column][row].contains(v.getLeft() + (int) (event.getX()), v.getTop() + (int) (event.getY()) - getTop()) && !cellViews[column][row].isOpened()) {
                        Cell cell = new Cell(column, row);

                        // If current cell is already in the selection we will remove all cells selected after it

                        if (selectedCells.contains(cell)) {
                            // Touching the last selected cell again changes nothing. Touching an
                            // earlier one drops everything after it; for example, with A, B, C, D
                            // selected, touching B leaves A, B.
                            if (!cell.equals(selectedCells.get(selectedCells.size() - 1))) {
                                List<Cell> deleteList = new ArrayList<>();

                                boolean found = false;
                                for (Cell c : selectedCells) {
                                    if (found)
                                        deleteList.add(c);

                                    if (cell.equals(c))
                                        found = true;
                                }
                                selectedCells.removeAll(deleteList);

                                hideAllDots();
                                refreshSelection();

                                wordView.setText(getSelectedWord());
                                activity.getSounds().playSelect();
                            }
                        } else if (selectedCells.size() < 12) {
                            if (selectedCells.isEmpty()) {
                                selectCell(column, row, cell);
                            } else {
                                Cell prevCell = selectedCells.get(selectedCells.size() - 1);

                                if (cell.getX() == prevCell.getX() - 1 && cell.getY() == prevCell.getY()) {
                                    selectCell(column, row, cell);
                                    horizontalDots[cell.getX()][prevCell.getY()].setTint(colors[colorIndex]);
                                } else if (cell.getX() == prevCell.getX() + 1 && cell.getY() == prevCell.getY()) {
                                    selectCell(column, row, cell);
                                    horizontalDots[prevCell.getX()][prevCell.getY()].setTint(colors[colorIndex]);
                                } else if (cell.getX() == prevCell.getX() && cell.getY() == prevCell.getY() - 1) {
                                    selectCell(column, row, cell);
                                    verticalDots[cell.getX()][cell.getY()].setTint(colors[colorIndex]);
                                } else if (cell.getX() == prevCell.getX() && cell.getY() == prevCell.getY() + 1) {
                                    selectCell(column, row, cell);
                                    verticalDots[cell.getX()][prevCell.getY()].setTint(colors[colorIndex]);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (MotionEvent.ACTION_UP == event.getAction()) {
            // Selections of one or two cells are discarded without any check.
            if (selectedCells.size() > 2) {
                String selectedWord = getSelectedWord();

                // extraWordCandidate turns false when the letters match a puzzle word traced along a
                // different path, so no extra-word or repeat message follows.
                boolean solved = false, extraWordCandidate = true;

                // Every word path with the same letters is checked, so a word that appears twice
                // in the puzzle can match either path.
                for (WordPath word : puzzle.getWordPaths()) {
                    if (word.getWord().equals(selectedWord)) {
                        if (isSamePath(word.getCells(), selectedCells)) {
                            solved = true;
                            // The cells are coloured before onWordSolved, so the colour drawn is
                            // the same colorIndex that is stored for the word.
                            markOpened(selectedCells);
                        } else {
                            activity.showMessage(String.format(Messages.wordWrongPath, word.getWord()), 1, (byte) 3);
                            activity.getSounds().playWrongPath();
                            extraWordCandidate = false;
                        }
                    }
                }
                // not a puzzle word: if it is in the dictionary we are adding it to the found words
                if (!solved) {
                    if (extraWordCandidate) {
                        if (Dictionary.containsWord(selectedWord.toLowerCase())) {
                            if (puzzle.getFoundWords().contains(selectedWord)) {

                                activity.getSounds().playRepeat();
                                activity.showMessage(String.format(Messages.wordAlreadyFound, selectedWord), 0, (byte) 2);
                            } else {
                                SharedPreferences preferences = Prefs.get(activity);
                                SharedPreferences.Editor editor = preferences.edit();
                                Stats.onExtraWord(activity, preferences, editor);

                                puzzle.getFoundWords().add(selectedWord);
                                puzzle.saveFoundWords(editor);

                                editor.commit();

                                activity.showMessage(Messages.extraWordFound, 0, (byte) 3);
                            }

                        } else if (selectedWord.equals(lastWord)) {
                            activity.getSounds().playRepeat();
                            activity.showMessage(String.format(Messages.wordNotFound, selectedWord), 0, (byte) 2);
                        }

                    }
                } else {
                    SharedPreferences preferences = Prefs.get(activity);
                    SharedPreferences.Editor editor = preferences.edit();

                    // The tip highlight is removed only when the solved selection contains the
                    // first tipped cell, so tips on another word are kept.
                    if (!puzzle.getTippedCells().isEmpty()) {
                        if (selectedCells.contains(puzzle.getTippedCells().get(0))) {
                            for (int i = 0; i < puzzle.getTippedCells().size(); i++) {
                                Cell cell = puzzle.getTippedCells().get(i);
                                cellViews[cell.getX()][cell.getY()].setTipped(false);

                                if (i < puzzle.getTippedCells().size() - 1) {
                                    Cell nextCell = puzzle.getTippedCells().get(i + 1);

                                    if (nextCell.getX() == cell.getX() - 1 && nextCell.getY() == cell.getY()) {
                                        horizontalDots[nextCell.getX()][cell.getY()].setTipped(false);
                                    } else if (nextCell.getX() == cell.getX() + 1 && nextCell.getY() == cell.getY()) {
                                        horizontalDots[cell.getX()][cell.getY()].setTipped(false);
                                    } else if (nextCell.getX() == cell.getX() && nextCell.getY() == cell.getY() - 1) {
                                        verticalDots[nextCell.getX()][nextCell.getY()].setTipped(false);
                                    } else if (nextCell.getX() == cell.getX() && nextCell.getY() == cell.getY() + 1) {
                                        verticalDots[nextCell.getX()][cell.getY()].setTipped(false);
                                    }
                                }
                            }

                            puzzle.clearTipped(editor);
                        }
                    }

                    onWordSolved(selectedWord, preferences, editor);

                    editor.commit();
                }

                // This is updated for every evaluated selection, whether it was solved, extra or
                // unknown.
                lastWord = selectedWord;
            }
            // Whatever the outcome, finger-up clears every highlight, dot tint and the shown word,
            // so the next drag starts empty.
            for (int row = 0; row < cellRects[0].length; row++)
                for (int column = 0; column < cellRects[0].length; column++) {
                    cellViews[column][row].deselect();
                }

            hideAllDots();

            selectedCells.clear();
            wordView.setText("");
        }
        // Returning true consumes every event, so move and up events keep arriving for the whole
        // gesture.
        return true;
    }

    public void setWordOpenedListener(WordOpenedListener wordOpenedListener) {
        this.wordOpenedListener = wordOpenedListener;
    }

    public interface WordOpenedListener {
        void onWordOpened(boolean solved);
    }
}
