/*
 * Draws the square letter grid of a word-search level and turns finger drags into word attempts.
 * The constructor calls rebuildBoard, which sizes the board from the available height and the
 * screen width. It creates a LetterCell for each square and a CellView connector for each pair of
 * orthogonal neighbours, then repaints the words already opened and the saved hint path. onTouch
 * builds a path of adjacent cells in selected while the finger moves. On release it checks that
 * path against the level's solutions and the dictionary; a solved word goes through submitWord,
 * which writes progress through a SharedPreferences editor and can schedule the next level.
 * colorIndex is shared by all of these and picks the palette colour of the word being built.
 */
package game.grid;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.game.Scene;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.HSV;
import com.eldenia.slovaizslovaclassic.utils.BitmapOps;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.ErrorLogger;
import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.GameDictionary;
import com.eldenia.slovaizslovaclassic.utils.LayoutUtil;
import com.eldenia.slovaizslovaclassic.utils.LocaleStrings;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import eb.ActionCallback;
import eb.TileSet;
import eb.WordLabel;

import fb.Effects;

import ga.GameScreen;

import ha.Levels;
import ha.PrefKeys;

import ia.LevelState;
import ia.Position;
import ia.Solution;

import ka.Progress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BoardView extends RelativeLayout implements View.OnTouchListener {

  private final MainActivity activity;
  private final LevelState level;

  private final int screenWidth;
  private final int padding;
  private final int margin;
  private final int gridSize;
  /**
   * Hit areas for the cells, indexed [column][row] and shifted by MainActivity.offsetX and
   * offsetY; onTouch tests touch points against these rather than against the child views.
   */
  private final Rect[][] cellRects;
  private final LetterCell[][] cells;
  /**
   * verticalLinks[x][y] joins cell (x, y) to (x, y + 1), hence gridSize - 1 in its second
   * dimension; horizontalLinks[x][y] joins (x, y) to (x + 1, y). Every method here finds the
   * connector for a step by taking the smaller coordinate along the axis of movement.
   */
  private final CellView[][] verticalLinks;
  private final CellView[][] horizontalLinks;
  /**
   * colorIndex indexes this array, so its nine entries set the wrap point used by
   * advanceColorIndex and selectNextColor.
   */
  private final int[] palette = new int[] { GameBitmaps.colorYellowAlt, Color.parseColor("#79C764"), Color.parseColor("#BB6C8B"), Color.parseColor("#20C8A7"), Color.parseColor("#FD7293"), Color.parseColor("#FD9675"), Color.parseColor("#D461AF"), Color.parseColor("#EF6B78"), Color.parseColor("#31B093") };
  private int colorIndex = 0;

  /**
   * Positions of the current drag in touch order, first to last; cleared on every finger release.
   */
  private final List selected = new ArrayList();

  private WordLabel wordView;

  /**
   * The previous evaluated word of three or more letters, used only to flag a repeated word that
   * is not in the dictionary.
   */
  private String lastWord;
  private int availableHeight;
  private int boardHeight;
  private TileSet.Tile[] tileSet;
  private WordOpenedListener wordOpenedListener;

  public BoardView(final MainActivity activity, final LevelState level, final int availableHeight) {
    super(activity);

    this.activity = activity;
    this.level = level;
    this.availableHeight = availableHeight;

    screenWidth = MainActivity.screenWidth;
    margin = screenWidth / 100;
    padding = 6 * margin;
    gridSize = level.getSize();
    cellRects = new Rect[gridSize][gridSize];
    cells = new LetterCell[gridSize][gridSize];
    horizontalLinks = new CellView[gridSize - 1][gridSize];
    verticalLinks = new CellView[gridSize][gridSize - 1];

    // Must run here with false to create the child views; later height changes call it with true
    // and reuse them.
    rebuildBoard(false);

    setOnTouchListener(this);
  }

  // If the current colour is taken by an opened word, moves on to a free one,
  // or past the last used one when all are taken.
  private void selectNextColor() {
    // Finding a free index i only proves that one exists; the colour itself moves one step through
    // advanceColorIndex, which calls back into this method until colorIndex is unused. With used
    // indices {0, 1, -1}, colorIndex 0 steps to 1, which is still used, then to 2 and stops.
    for (int index : level.getSelectedIndices()) {
      if (colorIndex == index) {
        int i = 0;
        nextColor:
        while (i < palette.length) {
          for (int usedIndex : level.getSelectedIndices()) {
            if (i == usedIndex) {
              i++;
              continue nextColor;
            }
          }
          advanceColorIndex();
          return;
        }

        // Reached when every palette index is used: continue after the colour held by the last
        // entry of the indices array, wrapping 8 to 0; a -1 entry there also yields 0.
        int colorIndex = level.getSelectedIndices()[level.getSelectedIndices().length - 1];

        if (colorIndex < palette.length - 1) {
          this.colorIndex = ++colorIndex;
        } else {
          this.colorIndex = 0;
        }
        return;
      }
    }
  }

  // Paths match when they are equal in either direction.
  private boolean isSamePath(List<Position> path1, List<Position> path2) {
    if (path1.size() != path2.size()) return false;
    for (int i = 0; i < path1.size(); i++) {
      if (path1.get(i).equals(path2.get(i))) continue;
      // On the first forward mismatch, this inner loop requires a full reverse match and returns
      // false on any miss; if the reverse matches, later forward mismatches pass the same check
      // again.
      for (int j = 0; j < path1.size(); j++) {
        if (path1.get(j).equals(path2.get(path2.size() - 1 - j))) continue;
        return false;
      }
    }
    return true;
  }

  /**
   * With isRedraw false, creates every child view and restores saved state; with true, reuses the
   * views in cells and the link arrays, only moving them and swapping bitmaps.
   */
  private void rebuildBoard(boolean isRedraw) {
    int cellHeight = (int) (GameBitmaps.hashIconSmall.getHeight() * 0.55);

    if (!isRedraw) {
      wordView = new WordLabel(activity, cellHeight, GameBitmaps.colorMain);
      addView(wordView);
    }

    int labelMargin = (int) (padding * 0.6F);
    LayoutUtil.setHeight(wordView, labelMargin, false);

    int top = cellHeight + labelMargin;
    // Example: screenWidth 1080 gives margin 10 and padding 60, and a 100-pixel hashIconSmall
    // gives top 55 + 36 = 91. An availableHeight of 1000 leaves 1000 - 91 - 30 - 60 = 819, under
    // the width limit 1080 - 100 = 980, so boardSize is 819.
    int boardSize = Math.min(availableHeight - top - padding / 2 - padding, MainActivity.screenWidth - margin * 10);

    // Continuing with gridSize 5: (819 - 4 * 10) / 5 = 155 exceeds the cap of 150, so cells become
    // 150 and the board shrinks to 5 * 150 + 4 * 10 = 790, centred at left (1080 - 790) / 2 = 145.
    int cellSize = (boardSize - (gridSize - 1) * margin) / gridSize;
    int maxCellSize = (int) (GameBitmaps.hashIconSmall.getHeight() * 1.5);

    if (cellSize > maxCellSize) {
      cellSize = maxCellSize;
      boardSize = gridSize * cellSize + (gridSize - 1) * margin;
    }

    // boardSize is not recomputed after this floor, so left and boardHeight keep the smaller
    // value.
    if (cellSize < 10) {
      cellSize = 10;
    }

    int left = (MainActivity.screenWidth - boardSize) / 2;

    int boardTop = top + padding / 2;
    int boardLeft = left;
    // Read by getFieldHeight: the label area above the grid, the grid itself and one padding below
    // it.
    boardHeight = boardSize + boardTop + padding;

    Bitmap linkBitmap = null;
    AssetManager assetManager = getContext().getAssets();

    try {
      // The connector size follows cellSize and margin using integer arithmetic before the 0.45
      // scale; an IOException is only logged.
      linkBitmap = BitmapOps.loadBitmap(assetManager, true, "game", null, "letters_connection_dot.png", (int) ((cellSize * 26 / 206 + margin) * 0.45), false, false);
    } catch (IOException exception) {
      ErrorLogger.logError(exception);
    }

    long start = System.currentTimeMillis();

    boolean colorsWereRefreshed = false;
    Log.e("QQQQQ", "recreate board");
    // Tiles are rebuilt only on the first layout or when the cell size changes, since their
    // bitmaps are cellSize wide; colorsWereRefreshed tells the redraw loop to hand the new tiles
    // to the existing cells.
    if (tileSet == null || cellSize != tileSet[0].getBitmap().getWidth()) {
      tileSet = BitmapOps.createTiles(getContext(), new HSV[] { BitmapOps.hsvColor1(), BitmapOps.hsvColor2(), BitmapOps.hsvColor3(), BitmapOps.hsvColor4(), BitmapOps.hsvColor5(), BitmapOps.hsvColor6(), BitmapOps.hsvColor7(), BitmapOps.hsvColor8(), BitmapOps.hsvColor9(), null, BitmapOps.hsvColor10() }, cellSize);
      colorsWereRefreshed = true;
      Log.e("QQQQQ", "recreate colors");
    }

    Log.e("QQQQQ", "" + (System.currentTimeMillis() - start));

    // Rows form the outer loop: x moves by cellSize + margin per column and boardTop moves by the
    // same per row, while cells and links are indexed [column][row].
    for (int y = 0; y < gridSize; y++) {
      int x = boardLeft;

      for (int i = 0; i < gridSize; i++) {
        LetterCell cell;

        if (isRedraw) {
          cell = cells[i][y];
          if (colorsWereRefreshed) cell.setTiles(tileSet);
          cell.invalidate();
        } else {
          cell = new LetterCell(getContext(), tileSet, level.getLetterAt(i, y), LetterCell.getDefaultColorIndex());
          addView(cell);
          cells[i][y] = cell;
        }

        LayoutUtil.setBounds(cell, cell.getFieldWidth(), cell.getFieldHeight(), x, boardTop);

        cellRects[i][y] = new Rect(MainActivity.offsetX + x, MainActivity.offsetY + boardTop, MainActivity.offsetX + x + cell.getFieldWidth(), MainActivity.offsetY + boardTop + cell.getFieldHeight());

        if (y < gridSize - 1) {
          CellView link;

          if (isRedraw) {
            link = verticalLinks[i][y];
            link.setBitmap(linkBitmap);
            link.invalidate();
          } else {
            link = new CellView(getContext(), linkBitmap);
            addView(link);
            verticalLinks[i][y] = link;
          }

          // Centres the vertical connector under the cell, inside the margin gap below it.
          LayoutUtil.setBounds(link, link.getFieldWidth(), link.getFieldHeight(), x + (cellSize - link.getFieldWidth()) / 2, boardTop + cellSize + (margin - link.getFieldHeight()) / 2);
        }

        x += cellSize + margin;

        if (i < gridSize - 1) {
          CellView link;

          if (isRedraw) {
            link = horizontalLinks[i][y];
            link.setBitmap(linkBitmap);
            link.invalidate();
          } else {
            link = new CellView(getContext(), linkBitmap);
            addView(link);
            horizontalLinks[i][y] = link;
          }

          // x already points at the next column here, so x - margin / 2 is the middle of the gap;
          // the connector is centred there at the row's mid-height.
          LayoutUtil.setBounds(link, link.getFieldWidth(), link.getFieldHeight(), x - margin / 2 - link.getFieldWidth() / 2, boardTop + cellSize / 2 - link.getFieldHeight() / 2);
        }
      }

      boardTop += cellSize + margin;
    }

    // Each solution with a non -1 entry in getSelectedIndices was opened earlier, and that entry
    // is its colour, so colorIndex is set to it before markOpened paints the path. Afterwards the
    // saved hint path is tipped and selectNextColor moves off any colour in use.
    if (!isRedraw) {
      int solutionIndex = 0;
      for (int index : level.getSelectedIndices()) {
        if (index != -1) {
          Solution opened = (Solution) level.getSolutions().get(solutionIndex);
          colorIndex = index;
          markOpened(opened.getPositions());
        }
        solutionIndex++;
      }

      markTipped(level.getCurrentPath());

      selectNextColor();
    }
  }

  /**
   * Marks every cell of the path as tipped and, for each consecutive pair of orthogonal
   * neighbours, the connector between them; a pair that is not neighbouring gets no connector.
   */
  private void markTipped(List<Position> path) {
    for (int index = 0; index < path.size(); index++) {
      Position position = path.get(index);
      cells[position.getX()][position.getY()].setTipped(true);

      if (index < path.size() - 1) {
        Position nextPosition = path.get(index + 1);

        if (nextPosition.getX() == position.getX() - 1 && nextPosition.getY() == position.getY()) {
          horizontalLinks[nextPosition.getX()][position.getY()].setTipped(true);
        } else if (nextPosition.getX() == position.getX() + 1 && nextPosition.getY() == position.getY()) {
          horizontalLinks[position.getX()][position.getY()].setTipped(true);
        } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() - 1) {
          verticalLinks[nextPosition.getX()][nextPosition.getY()].setTipped(true);
        } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() + 1) {
          verticalLinks[nextPosition.getX()][position.getY()].setTipped(true);
        }
      }
    }
  }

  /**
   * Callers tint the connector themselves, because only they know which cell came before this one.
   */
  private void selectCell(int x, int y, Position position) {
    cells[x][y].setColorIndex(colorIndex);
    selected.add(position);
    wordView.setText(currentWord());
    activity.getWordLabel().refresh();
  }

  /**
   * setWordOpenedListener must have been called first, since the listener is invoked
   * unconditionally. colorIndex goes to solveWord along with the word. A true result leads to the
   * level-complete handling below; a false one commits and moves on to a free colour for the next
   * word.
   */
  private void submitWord(final String word, final SharedPreferences preferences, final SharedPreferences.Editor editor) {
    Progress.recordAttempt(activity, preferences, editor);

    boolean result = level.solveWord(editor, word, colorIndex);

    wordOpenedListener.onWordOpened(result);

    if (result) {
      activity.getWordLabel().showSuccess();

      // At the last level only an effect plays; no level advance or reload is scheduled.
      if (level.getLevel() == Levels.getMaxLevel()) {
        Effects.playEffect(activity, (byte) 4);
        editor.commit();
      } else {
        activity.showMessage(LocaleStrings.levelComplete, 2000, (byte) 1);

        // Progress, the next level and its number all go through the same editor and are committed
        // before the delayed reload is queued.
        level.saveProgress(editor);
        level.advanceLevel(editor);
        editor.putInt(PrefKeys.LEVEL.getKey(), level.getLevel());

        editor.commit();

        // Runs off the UI thread: it waits 1.5 seconds, then posts the level-change event.
        AsyncTask.execute(new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep(1500L);
            } catch (InterruptedException ignored) {
            }

            EventHelper.postEvent(activity, "fillwords_change_level", new ActionCallback() {
              // Starts true, and getAndSet(false) lets the reload run at most once even if invoke
              // is called again; the reload happens only when the current scene is a GameScreen.
              private AtomicBoolean consumed = new AtomicBoolean(true);

              @Override
              public void invoke() {
                if (consumed.getAndSet(false)) {
                  Scene scene = activity.getScene();
                  if (scene instanceof GameScreen) ((GameScreen) scene).reloadLevel();
                }
              }
            });
          }
        });
      }

      activity.logEvent("autosave_mini_games");
    } else {
      editor.commit();

      advanceColorIndex();

      activity.getWordLabel().showInvalid();
    }
  }

  /**
   * Like markTipped, but flags cells and connectors as opened and paints them with
   * palette[colorIndex], so callers set colorIndex first.
   */
  private void markOpened(List<Position> path) {
    for (int index = 0; index < path.size(); index++) {
      Position position = path.get(index);
      cells[position.getX()][position.getY()].setOpened(true);
      cells[position.getX()][position.getY()].setColorIndex(colorIndex);

      if (index < path.size() - 1) {
        Position nextPosition = path.get(index + 1);

        if (nextPosition.getX() == position.getX() - 1 && nextPosition.getY() == position.getY()) {
          horizontalLinks[nextPosition.getX()][position.getY()].setOpened(true);
          horizontalLinks[nextPosition.getX()][position.getY()].tint(palette[colorIndex]);
        } else if (nextPosition.getX() == position.getX() + 1 && nextPosition.getY() == position.getY()) {
          horizontalLinks[position.getX()][position.getY()].setOpened(true);
          horizontalLinks[position.getX()][position.getY()].tint(palette[colorIndex]);
        } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() - 1) {
          verticalLinks[nextPosition.getX()][nextPosition.getY()].setOpened(true);
          verticalLinks[nextPosition.getX()][nextPosition.getY()].tint(palette[colorIndex]);
        } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() + 1) {
          verticalLinks[nextPosition.getX()][position.getY()].setOpened(true);
          verticalLinks[nextPosition.getX()][position.getY()].tint(palette[colorIndex]);
        }
      }
    }
  }

  /**
   * Letters are joined in drag order, so dragging a path backwards yields the reversed word.
   */
  private String currentWord() {
    StringBuilder word = new StringBuilder(selected.size());
    for (Object aSelected : selected) {
      Position position = (Position) aSelected;
      word.append(cells[position.getX()][position.getY()].getLetter());
    }
    return word.toString();
  }

  /**
   * Used after truncating a drag: cells no longer selected are reset, then connectors between
   * consecutive selected cells are retinted. resetLinks must run first so that the connectors of
   * removed cells are hidden. cellRects[0].length serves as both bounds because the grid is
   * square.
   */
  private void refreshSelection() {
    int i;

    for (int y = 0; y < cellRects[0].length; y++) {
      for (int x = 0; x < cellRects[0].length; x++) {
        if (!selected.contains(new Position(x, y))) {
          cells[x][y].resetState();
        }
      }
    }

    for (i = 0; i < selected.size(); i++) {
      Position position = (Position) selected.get(i);

      if (i < selected.size() - 1) {
        Position nextPosition = (Position) selected.get(i + 1);

        if (nextPosition.getX() == position.getX() - 1 && nextPosition.getY() == position.getY()) {
          horizontalLinks[nextPosition.getX()][position.getY()].tint(palette[colorIndex]);
        } else if (nextPosition.getX() == position.getX() + 1 && nextPosition.getY() == position.getY()) {
          horizontalLinks[position.getX()][position.getY()].tint(palette[colorIndex]);
        } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() - 1) {
          verticalLinks[nextPosition.getX()][nextPosition.getY()].tint(palette[colorIndex]);
        } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() + 1) {
          verticalLinks[nextPosition.getX()][position.getY()].tint(palette[colorIndex]);
        }
      }
    }
  }

  /**
   * CellView.reset keeps opened and tipped connectors visible, so only the drag tints disappear.
   */
  private void resetLinks() {
    for (int y = 0; y < horizontalLinks[0].length; y++)
      for (int x = 0; x < horizontalLinks.length; x++)
        horizontalLinks[x][y].reset();

    for (int y = 0; y < verticalLinks[0].length; y++)
      for (int x = 0; x < verticalLinks.length; x++)
        verticalLinks[x][y].reset();
  }

  /**
   * Steps forward with a wrap from 8 to 0, then lets selectNextColor skip the colours of opened
   * words.
   */
  private void advanceColorIndex() {
    if (colorIndex < palette.length - 1) {
      colorIndex++;
    } else {
      colorIndex = 0;
    }
    selectNextColor();
  }

  public int getFieldHeight() {
    return boardHeight;
  }

  public int getFieldWidth() {
    return screenWidth;
  }

  /**
   * Works only on the first solution whose index is -1; the outer loop breaks after it whether or
   * not a cell was revealed. Each call reveals one more cell of that path, and revealing the last
   * cell opens the whole word.
   */
  public void showHint() {
    for (int solutionIndex = 0; solutionIndex < level.getSelectedIndices().length; solutionIndex++) {
      // Skips solutions that are already opened; tippedPath gathers the path up to the current step
      // for tipping.
      if (level.getSelectedIndices()[solutionIndex] != -1) continue;

      Solution solution = (Solution) level.getSolutions().get(solutionIndex);
      List<Position> path = solution.getPositions();
      List<Position> tippedPath = new ArrayList<Position>();

      for (int index = 0; index < path.size(); index++) {
        Position position = path.get(index);
        tippedPath.add(position);

        LetterCell cell = cells[position.getX()][position.getY()];

        // The first cell on the path that is not yet tipped is the one revealed by this call.
        if (!cell.isTipped()) {
          final SharedPreferences preferences = SecurePrefs.getPrefs(activity);
          final SharedPreferences.Editor editor = preferences.edit();

          // On the last cell, the saved selection is cleared and the tipped marks are removed so
          // the word shows as opened, then it goes through submitWord like a dragged word.
          if (index == path.size() - 1) {
            level.clearSelection(editor);

            for (Position position1 : path) {
              cells[position1.getX()][position1.getY()].setTipped(false);
            }

            markOpened(path);
            submitWord(solution.getWord(), preferences, editor);
          } else {
            // tippedPath runs up to and including this cell, so the connector leading into it is
            // tipped too; the position is also added to the level's selection through the editor.
            markTipped(tippedPath);
            cell.setTipped(true);
            level.addToSelection(editor, position);
          }

          // spend one hint
          editor.putInt("s10", preferences.getInt("s10", 5) - 1);
          // This commit covers the counter and any level changes above; submitWord may already
          // have committed the same editor.
          editor.commit();

          return;
        }
      }

      break;
    }
  }

  public void setAvailableHeight(int availableHeight) {
    // Rebuilds only on a real change, reusing the existing views.
    if (availableHeight != this.availableHeight) {
      this.availableHeight = availableHeight;
      rebuildBoard(true);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Down and move are handled alike: each event looks for cells under the finger, converting the
    // point into the frame of cellRects.
    if (MotionEvent.ACTION_DOWN == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
      for (int y = 0; y < cellRects[0].length; y++) {
        for (int x = 0; x < cellRects[0].length; x++) {
          if (cellRects[x][y].contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY() - getTop())) {
            // Locked cells never join a selection.
            if (!cells[x][y].isLocked()) {
              Position position = new Position(x, y);
              if (selected.contains(position)) {
                // Touching an earlier selected cell drops everything after it: with A, B, C, D
                // selected, a finger back on B leaves A, B, and the connectors are then rebuilt
                // from scratch. Resting on the last cell changes nothing.
                if (!position.equals(selected.get(selected.size() - 1))) {
                  List<Position> sub = new ArrayList<Position>();
                  boolean tail = false;

                  for (Object aSelected : selected) {
                    Position existing = (Position) aSelected;

                    if (tail) {
                      sub.add(existing);
                    }

                    if (position.equals(existing)) {
                      tail = true;
                    }
                  }

                  selected.removeAll(sub);
                  resetLinks();
                  refreshSelection();
                  wordView.setText(currentWord());
                  activity.getWordLabel().refresh();
                }
              } else {
                // At most 12 cells can be selected. The first cell can be anywhere, later ones
                // only as an orthogonal neighbour of the last; diagonal or distant cells are
                // ignored.
                if (selected.size() < 12) {
                  if (selected.isEmpty()) {
                    selectCell(x, y, position);
                  } else {
                    Position lastSelected = (Position) selected.get(selected.size() - 1);

                    if (position.getX() == lastSelected.getX() - 1 && position.getY() == lastSelected.getY()) {
                      selectCell(x, y, position);
                      horizontalLinks[position.getX()][lastSelected.getY()].tint(palette[colorIndex]);
                    } else if (position.getX() == lastSelected.getX() + 1 && position.getY() == lastSelected.getY()) {
                      selectCell(x, y, position);
                      horizontalLinks[lastSelected.getX()][lastSelected.getY()].tint(palette[colorIndex]);
                    } else if (position.getX() == lastSelected.getX() && position.getY() == lastSelected.getY() - 1) {
                      selectCell(x, y, position);
                      verticalLinks[position.getX()][position.getY()].tint(palette[colorIndex]);
                    } else if (position.getX() == lastSelected.getX() && position.getY() == lastSelected.getY() + 1) {
                      selectCell(x, y, position);
                      verticalLinks[position.getX()][lastSelected.getY()].tint(palette[colorIndex]);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // On release, selections of fewer than three cells are discarded without evaluation.
    if (MotionEvent.ACTION_UP == event.getAction()) {
      if (selected.size() > 2) {
        String word = currentWord();

        boolean foundSolution = false;
        // Stays true unless some solution has the same word on a different path; in that case no
        // dictionary check is made.
        boolean matchedNonSolution = true;

        // Every solution is checked, and a path matching in either direction opens it with the
        // current colour.
        for (Solution solution : (ArrayList<Solution>) level.getSolutions()) {
          if (solution.getWord().equals(word)) {
            if (isSamePath(solution.getPositions(), selected)) {
              markOpened(selected);
              foundSolution = true;
            } else {
              activity.showMessage(String.format(LocaleStrings.wrongOrder, solution.getWord()), 3500, (byte) 3);
              activity.getWordLabel().showWrongOrder();
              matchedNonSolution = false;
            }
          }
        }

        if (!foundSolution) {

          if (matchedNonSolution) {

            // The dictionary lookup is lowercase; a valid word not yet in getFoundWords is
            // recorded and persisted, and a repeat is reported. A word not in the dictionary gets
            // a message only when it equals lastWord.
            if (GameDictionary.isValidWord(word.toLowerCase())) {

              if (level.getFoundWords().contains(word)) {

                activity.getWordLabel().showAlreadyFound();
                activity.showMessage(String.format(LocaleStrings.wordAlreadyFound, word), 2000, (byte) 2);

              } else {
                final SharedPreferences preferences = SecurePrefs.getPrefs(activity);
                final SharedPreferences.Editor editor = preferences.edit();

                Progress.recordFoundWord(activity, preferences, editor);

                level.getFoundWords().add(word);
                level.saveFoundWords(editor);
                editor.commit();

                activity.showMessage(LocaleStrings.newWordFound, 2000, (byte) 3);
              }
            } else if (word.equals(lastWord)) {

              // same word as the previous attempt

              activity.getWordLabel().showAlreadyFound();
              activity.showMessage(String.format(LocaleStrings.wordAlreadyUsed, word), 2000, (byte) 2);
            }
          }
        } else {
          final SharedPreferences preferences = SecurePrefs.getPrefs(activity);
          final SharedPreferences.Editor editor = preferences.edit();

          // If the saved hint path starts inside the solved selection, its tipped marks on cells
          // and connectors are removed and the saved selection is cleared before submitting, so
          // they are not drawn as tipped over the opened word.
          if (!level.getCurrentPath().isEmpty() && selected.contains(level.getCurrentPath().get(0))) {
            for (int index = 0; index < level.getCurrentPath().size(); index++) {
              Position position = (Position) level.getCurrentPath().get(index);
              cells[position.getX()][position.getY()].setTipped(false);

              if (index < level.getCurrentPath().size() - 1) {
                Position nextPosition = (Position) level.getCurrentPath().get(index + 1);

                if (nextPosition.getX() == position.getX() - 1 && nextPosition.getY() == position.getY()) {
                  horizontalLinks[nextPosition.getX()][position.getY()].setTipped(false);
                } else if (nextPosition.getX() == position.getX() + 1 && nextPosition.getY() == position.getY()) {
                  horizontalLinks[position.getX()][position.getY()].setTipped(false);
                } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() - 1) {
                  verticalLinks[nextPosition.getX()][nextPosition.getY()].setTipped(false);
                } else if (nextPosition.getX() == position.getX() && nextPosition.getY() == position.getY() + 1) {
                  verticalLinks[nextPosition.getX()][position.getY()].setTipped(false);
                }
              }
            }


            level.clearSelection(editor);
          }

          submitWord(word, preferences, editor);

          editor.commit();
        }

        // Updated for every evaluated selection, whether it was solved or not.
        lastWord = word;
      }

      // Every release clears all drag state: cells, connectors, selection and label; opened and
      // tipped connectors survive through CellView.reset.
      for (int y = 0; y < cellRects[0].length; y++)
        for (int x = 0; x < cellRects[0].length; x++)
          cells[x][y].resetState();

      resetLinks();

      selected.clear();
      wordView.setText("");
    }
    // Returning true for every event keeps the move and up events of a gesture coming to this
    // listener.
    return true;
  }

  /**
   * Must be set before the first word is solved, because submitWord calls it.
   */
  public void setWordOpenedListener(WordOpenedListener wordOpenedListener) {
    this.wordOpenedListener = wordOpenedListener;
  }

  public interface WordOpenedListener {
    void onWordOpened(boolean result);
  }
}
