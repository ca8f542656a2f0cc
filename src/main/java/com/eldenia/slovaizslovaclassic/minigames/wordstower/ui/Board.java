/*
 * Lays out a 9×9 letter grid as child views, lets the player drag across adjacent cells in one
 * straight line to spell a word, and on finger lift checks it against the game's word set and a
 * dictionary. Columns act as towers: letters stack from the bottom, and opening a word removes its
 * cells, drops the letters above into the gap, closes empty columns and re-centres the grid. The
 * cells views, the coords touch rectangles and WordGame's letter grid share one [column][row]
 * indexing, and saveGrid copies the views back into WordGame after each change. After each opened
 * word the board reports completion, stores a hint path, or re-lays the unfound words when none
 * lies on the grid.
 */
package com.eldenia.slovaizslovaclassic.minigames.wordstower.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.ui.WordView;

import lib.game.common.games.main.model.Cell;
import lib.game.common.games.main.stats.Progress;
import lib.game.common.games.tower.model.WordGame;
import lib.game.common.games.tower.generator.Words;
import lib.game.common.utils.Dictionary;
import lib.game.common.utils.Fonts;
import lib.game.common.utils.Images;
import lib.game.common.utils.Logs;
import lib.game.common.utils.Paints;
import lib.game.common.utils.Positioner;
import lib.game.common.utils.Strings;
import lib.game.common.utils.prefs.Prefs;
import lib.game.common.utils.prefs.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

// Игровое поле мини-игры «Башня слов»: сетка 9×9 с буквами, слово набирается
// проведением пальца по соседним клеткам одной строки или одного столбца.
public class Board extends RelativeLayout implements View.OnTouchListener {
	// Клетки с буквами: cells[i][j], где i — столбец слева направо, j — ряд снизу вверх.
	private ImageCellView[][] cells;

	private final MainActivity activity;

	private int boardWidth;

	/**
	 * Held by submitWord and by setAvailableHeight around its rebuild; being reentrant lets
	 * submitWord call relayUnfoundWords, which rebuilds, while it is held.
	 */
	private ReentrantLock lock = new ReentrantLock();

	// Экранные прямоугольники клеток в том же порядке индексов, что и cells.
	private Rect[][] coords;

	// Зазор между соседними клетками.
	private int gap;

	/**
	 * availableHeight caps the grid height in buildLayout; fieldHeight is the total height
	 * buildLayout derives and getFieldHeight reports.
	 */
	private int availableHeight;
	private int fieldHeight;

	/**
	 * 6% of screen width, e.g. 60 px on a 1000 px screen; used above the word pill, half of it
	 * below the pill, and again below the grid.
	 */
	private final int padding;

	// Текущий набор слов и выложенные буквы.
	private WordGame wordGame;

	/**
	 * Selection in pick order, which is the letter order of the word; onTouch allows at most 9
	 * entries.
	 */
	private final List<Cell> selected = new ArrayList<>();

	private final int highlightColor = Color.parseColor("#5787C5");

	// Направление выбора, зафиксированное после второй клетки: alongRow — ход
	// по первому индексу, alongColumn — по второму.
	private boolean alongRow = false;

	private boolean alongColumn = false;

	/**
	 * Side of one cell in pixels after buildLayout's clamping.
	 */
	private int cellSize;

	// Верхняя граница сетки внутри поля.
	private int gridTop;

	// Левая граница сетки без учёта центрирования.
	private int startX;

	// Левая граница сетки с центрированием по числу заполненных столбцов.
	private int originX;

	private WordView wordView;

	// Уведомление об открытом слове; finished — найдены все слова набора.
	public interface WordOpenedListener {

		void onWordOpened(boolean finished);
	}

	/**
	 * Called unconditionally by submitWord, so it must be set before any word can be opened.
	 */
	private WordOpenedListener listener;

	// Клетки слова для подсказки или null, если оно ещё не найдено.
	private List<Cell> hintPath = null;

	public Board(MainActivity activity, WordGame wordGame, int availableHeight) {
		super(activity);
		this.activity = activity;
		this.wordGame = wordGame;
		this.availableHeight = availableHeight;
		boardWidth = MainActivity.screenWidth;
		this.cells = new ImageCellView[9][9];
		this.coords = new Rect[9][9];

		// With a zero gap every offset reduces to a multiple of cellSize.
		gap = 0;

		padding = MainActivity.screenWidth * 6 / 100;

		// First build creates the word view and one cell view per letter in wordGame before
		// touches are accepted.
		this.buildLayout(false);
		this.setOnTouchListener(this);
	}

	// Центрирует сетку по горизонтали по числу непустых столбцов и при сдвиге
	// переставляет все клетки.
	private void recenterColumn() {
		// A column counts as filled when its bottom cell holds a letter.
		int filledTowers = 0;
		for (int i = 0; i < 9; i++) {
			if (cells[i][0] != null) {
				filledTowers++;
			}
		}

		int xDelta = 0;
		if (filledTowers < 9) {
			// Example: cellSize 100, gap 0, 7 filled columns gives (100·2 + 0)/2 = 100, shifting
			// the grid one cell right so the seven towers sit centred.
			xDelta = ((cellSize * (9 - filledTowers)) + (gap * (9 - filledTowers - 1))) / 2;
		}

		int newOriginX = startX + xDelta;
		// Views and touch rectangles are moved only when the origin actually changes;
		// computeCoords must run too or touches would map to old positions.
		if (originX != newOriginX) {
			originX = newOriginX;
			this.computeCoords();

			for (int i = 0; i < 9; i++) {

				for (int j = 0; j < 9; j++) {
					if (cells[i][j] != null) {
						positionCell(i, j);
					}
				}
			}
		}
	}

	// Ищет ещё не открытое слово, лежащее на поле по прямой, и запоминает его
	// клетки в hintPath.
	private boolean findHint() {
		// Every letter cell is tried as a start; for each unfound word beginning with that letter,
		// rightward, leftward, upward and downward readings are tried in that order and the first
		// full match wins. On failure hintPath is left unchanged.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (cells[i][j] == null) {
					continue;
				}
				String first = cells[i][j].getLetter();

				for (String w : wordGame.getWords()) {
					if (wordGame.getFound().contains(w) || !String.valueOf(w.charAt(0)).equals(first))
						continue;

					// Example: a 4-letter word starting in column 6 needs 6 + 3 = 9, which is not
					// below 9, so there is no room to the right.
					boolean rightFit = (i + w.length() - 1) < 9;

					if (rightFit) {
						boolean rightFit_is_ok = true;
						// k starts at 1 because the first letter already matched.
						for (int k = 1; k < w.length(); k++) {
							ImageCellView cell = cells[i + k][j];
							if (!(cell != null && String.valueOf(w.charAt(k)).equals(cell.getLetter()))) {
								rightFit_is_ok = false;
								break;
							}
						}

						if (rightFit_is_ok) {
							hintPath = new ArrayList<>(w.length());
							for (int k = 0; k < w.length(); k++) {
								hintPath.add(new Cell(i + k, j));
							}
							return true;
						}
					}

					boolean leftFit = (i - w.length() + 1) >= 0;

					if (leftFit) {
						boolean leftFit_is_ok = true;
						for (int k = 1; k < w.length(); k++) {
							ImageCellView cell = cells[i - k][j];
							if (!(cell != null && String.valueOf(w.charAt(k)).equals(cell.getLetter()))) {
								leftFit_is_ok = false;
								break;
							}
						}

						if (leftFit_is_ok) {
							hintPath = new ArrayList<>(w.length());
							for (int k = 0; k < w.length(); k++) {
								hintPath.add(new Cell(i - k, j));
							}
							return true;
						}
					}

					// Increasing j goes up the tower, since positionCell draws row 0 lowest.
					boolean topFit = (j + w.length() - 1) < 9;

					if (topFit) {
						boolean topFit_is_ok = true;
						for (int k = 1; k < w.length(); k++) {
							ImageCellView cell = cells[i][j + k];
							if (!(cell != null && String.valueOf(w.charAt(k)).equals(cell.getLetter()))) {
								topFit_is_ok = false;
								break;
							}
						}

						if (topFit_is_ok) {
							hintPath = new ArrayList<>(w.length());
							for (int k = 0; k < w.length(); k++) {
								hintPath.add(new Cell(i, j + k));
							}
							return true;
						}
					}

					boolean bottomFit = (j - w.length() + 1) >= 0;
					if (bottomFit) {
						boolean bottomFit_is_ok = true;
						for (int k = 1; k < w.length(); k++) {
							ImageCellView cell = cells[i][j - k];
							if (!(cell != null && String.valueOf(w.charAt(k)).equals(cell.getLetter()))) {
								bottomFit_is_ok = false;
								break;
							}
						}

						if (bottomFit_is_ok) {
							hintPath = new ArrayList<>(w.length());
							for (int k = 0; k < w.length(); k++) {
								hintPath.add(new Cell(i, j - k));
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	// Строит (или при rebuild перестраивает) поле ввода слова и клетки сетки.
	private void buildLayout(boolean rebuild) {
		int sideMargin = MainActivity.screenWidth * 5 / 100;

		// The word pill is 55% of the base image height.
		int pillHeight = (int) (Fonts.baseImage.getHeight() * 0.55d);

		// The word view is created only on the first build; a rebuild just lays it out again.
		if (!rebuild) {
			wordView = new WordView(getContext(), pillHeight, Fonts.wordFont);
			this.addView(wordView);
		}
		Positioner.layoutWord(wordView, padding, false);

		int gridTop = padding + pillHeight + padding / 2;
		// Example: screen width 1000 gives sideMargin 50 and a width limit of 900; with enough
		// height gridHeight is 900 and cellSize (900 − 0)/9 = 100.
		int gridHeight = Math.min((availableHeight - gridTop - padding), MainActivity.screenWidth - 2 * sideMargin);

		cellSize = (gridHeight - gap * (9 - 1)) / 9;

		// Ограничиваем размер клетки сверху.
		int maxCellSize = (int) (Fonts.baseImage.getHeight() * 1.5d);
		// When capped, gridHeight is recomputed so startX centres the smaller grid.
		if (cellSize > maxCellSize) {
			cellSize = maxCellSize;
			gridHeight = cellSize * 9 + gap * (9 - 1);
		}

		// A floor of 10 px; gridHeight is not recomputed here, so fieldHeight and startX keep the
		// smaller value.
		if (cellSize < 10) {
			cellSize = 10;
		}
		fieldHeight = padding + pillHeight + padding / 2 + gridHeight + padding;

		ImageCellView cell;
		Bitmap bg = null;
		Bitmap cellBitmap = null;
		try {
			bg = Images.load(getContext().getAssets(), true, "game", null, "button_shadow2.png", cellSize, false);
			cellBitmap = Images.load(getContext().getAssets(), true, "game", null, "cell13.png", cellSize, false);
		} catch (IOException error) {
			Logs.error(error);
		}

		// Центрируем сетку по числу непустых столбцов.
		int filledTowers = 0;
		// Counts from wordGame rather than cells because on the first build cells is still empty.
		for (int i = 0; i < 9; i++) {
			if (this.wordGame.getCells()[i][0] != null) {
				filledTowers++;
			}
		}

		int xDelta = 0;

		if (filledTowers < 9) {
			xDelta = ((cellSize * (9 - filledTowers)) + (gap * (9 - filledTowers - 1))) / 2;
		}

		// The grid is square, so gridHeight also serves as its width.
		startX = (MainActivity.screenWidth - gridHeight) / 2;
		originX = startX + xDelta;

		this.gridTop = gridTop;

		for (int i = 0; i < 9; i++) {

			for (int j = 0; j < 9; j++) {
				String letterChar = this.wordGame.getCells()[i][j];

				// A rebuild reconciles views with wordGame: an existing view gets the new letter,
				// a missing one is created, and a view whose slot is now empty is removed.
				if (rebuild) {
					cell = cells[i][j];
					if (letterChar != null) {
						if (cell != null) {
							cell.setContent(cellBitmap, bg, letterChar);
							cell.invalidate();
						} else {
							cell = new ImageCellView(getContext(), letterChar, cellBitmap, bg);
							this.addView(cell);
							cells[i][j] = cell;
						}

						positionCell(i, j);
					} else if (cell != null) {
						this.removeView(cell);
						cells[i][j] = null;
					}
				} else if (letterChar != null) {
					cell = new ImageCellView(getContext(), letterChar, cellBitmap, bg);
					this.addView(cell);
					cells[i][j] = cell;

					positionCell(i, j);
				}
			}
		}
		// Touch rectangles depend on cellSize, gridTop and originX, all of which may have just
		// changed.
		this.computeCoords();
	}

	// true, если первые две выбранные клетки лежат в одном ряду.
	private boolean isSingleRow() {
		// Needs at least two selected cells; equal j means the word runs horizontally.
		return (selected.get(0).j()) == selected.get(1).j();
	}

	// Добавляет клетку к выбору и подсвечивает её букву.
	private void selectCell(int cellI, int cellJ, Cell cell) {
		cells[cellI][cellJ].highlight(highlightColor);
		selected.add(cell);
		wordView.setText(getSelectedWord());
		// The hint bar is refreshed after every change of selection.
		activity.getHintBar().refresh();
	}

	// Открывает слово: убирает его клетки, сдвигает оставшиеся, сохраняет поле
	// и проверяет, остались ли на нём слова.
	private void submitWord(String word) {
		lock.lock();
		try {
			// Recorded as found first so the finished check below counts this word.
			wordGame.getFound().add(word);
			// The stored hint path is dropped because cells are about to move.
			clearTips();

			if (isSingleRow()) {
				// Слово в ряду: каждый затронутый столбец опускается на одну клетку.
				for (Cell cell : selected) {
					removeView(cells[cell.i()][cell.j()]);

					// Example: removing (3,2) with letters at rows 0..5 copies rows 3→2, 4→3, 5→4,
					// then the empty row 6 into 5 and stops; the top slot is then cleared.
					for (int j = cell.j(); j < 9 - 1; j++) {
						cells[cell.i()][j] = cells[cell.i()][j + 1];

						if (cells[cell.i()][j] != null) {
							positionCell(cell.i(), j);
						} else {
							break;
						}
					}
					cells[cell.i()][9 - 1] = null;
				}
			} else {
				// Слово в столбце: клетки выше него опускаются на место убранных.
				int minIndex = 9;
				// Starting min at 9 and max at 0 lets the first cell set both bounds.
				int maxIndex = 0;
				for (Cell cell : selected) {
					removeView(cells[cell.i()][cell.j()]);
					cells[cell.i()][cell.j()] = null;

					if (cell.j() < minIndex) {
						minIndex = cell.j();
					}

					if (cell.j() > maxIndex) {
						maxIndex = cell.j();
					}
				}

				int wordColumn = selected.get(0).i();
				// Example: word in rows 2..4 gives i = 0..3, moving rows 5→2, 6→3, 7→4, 8→5; each
				// source slot is nulled as it moves, so the top slots end empty.
				for (int i = 0; i < 9 - (maxIndex + 1); i++) {
					ImageCellView cell;
					if (maxIndex + 1 + i < cells.length) {
						cell = cells[wordColumn][maxIndex + 1 + i];
						cells[wordColumn][maxIndex + 1 + i] = null;
					} else {
						cell = null;
					}
					cells[wordColumn][minIndex + i] = cell;
					if (cell != null) {
						positionCell(wordColumn, minIndex + i);
					}
				}
			}

			// Runs before saveGrid and recenterColumn so both see a grid with no empty column
			// between filled ones.
			removeEmptyColumns();

			Prefs prefs = Settings.get(activity);

			saveGrid(prefs);

			recenterColumn();

			boolean finished = wordGame.getFound().size() == wordGame.getWords().size();

			// The listener is told before progress is updated and before the completion message or
			// relayout.
			listener.onWordOpened(finished);

			// Progress.update writes into this editor, and commit stores it synchronously.
			Prefs.Editor edit = prefs.edit();
			Progress.update(activity, prefs, edit);
            edit.commit();

			// If words remain but none lies in a straight line on the grid, the remaining words
			// are laid out again.
			if (finished) {
				activity.showMessage(Strings.allWordsFound, 0, (byte) 1);
			} else if (!findHint()) {
				// Ни одно оставшееся слово не лежит на поле — раскладываем заново.
				relayUnfoundWords();
			}
		} finally {
			lock.unlock();
		}
	}

	// Слово из букв выбранных клеток.
	private String getSelectedWord() {
		// Reads letters from the current views, so it must run before submitWord shifts cells.
		StringBuilder builder = new StringBuilder(selected.size());
		for (Cell cell : selected) {
			builder.append(cells[cell.i()][cell.j()].getLetter());
		}
		return builder.toString();
	}

	// Снимает подсветку со всех клеток, кроме выбранных.
	private void clearHighlights() {
		// Used when backtracking: cells still in the selection keep their highlight;
		// coords[0].length is 9 for both loops.
		for (int j = 0; j < coords[0].length; j++) {
			for (int i = 0; i < coords[0].length; i++) {
				Cell cell = new Cell(i, j);
				if (!selected.contains(cell) && this.cells[i][j] != null) {
					cells[i][j].unhighlight();
				}
			}
		}
	}

	// Убирает пустые столбцы: если нижняя клетка столбца пуста, а правее есть
	// непустой столбец, все столбцы правее сдвигаются влево.
	private void removeEmptyColumns() {
		// index becomes the distance to the next filled column. Example: columns 2 and 3 empty,
		// column 4 filled gives index 2, so columns 2..6 take 4..8 and columns 7 and 8 become
		// empty. If no filled column lies to the right, nothing moves.
		for (int i = 0; i < 9; i++) {
			boolean shift = false;
			int index = 0;

			if (cells[i][0] == null) {
				index = 1;
				for (int ii = i + 1; ii < 9; ii++) {
					if (cells[ii][0] != null) {
						shift = true;
						break;
					}
					index++;
				}
			}

			if (shift) {
				for (int ii = i; ii < 9; ii++) {
					for (int j = 0; j < 9; j++) {
						ImageCellView cell = (ii + index < 9) ? cells[ii + index][j] : null;
						cells[ii][j] = cell;
						if (cell != null) {
							positionCell(ii, j);
						}
					}
				}
			}
		}
	}

	// Сбрасывает найденную подсказку и её отметки на клетках.
	private void clearTips() {
		hintPath = null;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				ImageCellView cell = this.cells[i][j];
				if (cell != null) {
					cell.setTipped(false);
				}
			}
		}
	}

	// Переносит буквы поля в WordGame и сохраняет его.
	private void saveGrid(Prefs prefs) {
		// Empty slots are written as null so WordGame matches the views exactly before save.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (cells[i][j] != null) {
					wordGame.getCells()[i][j] = cells[i][j].getLetter();
				} else {
					wordGame.getCells()[i][j] = null;
				}
			}
		}
		wordGame.save(prefs, false);
	}

	// Ставит клетку на её место в сетке.
	private void positionCell(int i, int j) {

		// Rows count upward. Example: gridTop 200, cellSize 100, gap 0: j = 0 gives top 1000, j =
		// 8 gives top 200, and i = 2 gives left originX + 200.
		int button_margin = (9 - 1 - j) * gap;
		int top = gridTop + button_margin + (cellSize * (9 - 1 - j));
		int left = originX + (i * gap) + (i * cellSize);

		Positioner.place(this.cells[i][j], cells[i][j].getFieldWidth(), cells[i][j].getFieldHeight(), left, top);
	}

	// Снимает подсветку со всех клеток.
	private void resetHighlights() {
		// Used on finger lift; unlike clearHighlights it ignores the selection.
		for (int j = 0; j < coords[0].length; j++) {
			for (int i = 0; i < coords[0].length; i++) {
				if (cells[i][j] != null) {
					cells[i][j].unhighlight();
				}
			}
		}
	}

	// Пересчитывает экранные прямоугольники клеток для обработки касаний.
	private void computeCoords() {
		// Same geometry as positionCell, shifted by MainActivity.offsetX/offsetY so rectangles
		// compare with touch points; all 81 slots get a rectangle, empty or not.
		for (int i = 0; i < this.coords.length; i++) {
			for (int j = 0; j < this.coords.length; j++) {

				int button_margin = (9 - 1 - j) * gap;
				int top = gridTop + button_margin + (cellSize * (9 - 1 - j));

				int left = originX + (i * gap) + (i * cellSize);

				this.coords[i][j] = new Rect(left + MainActivity.offsetX, top + MainActivity.offsetY,
						left + cellSize + MainActivity.offsetX, top + cellSize + MainActivity.offsetY);
			}
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Линия под сеткой.
		canvas.drawLine(0, fieldHeight - padding / 3, boardWidth, fieldHeight - padding / 3, Paints.dividerPaint);
		super.dispatchDraw(canvas);
	}

	public int getFieldHeight() {
		return fieldHeight;
	}

	public int getFieldWidth() {
		return boardWidth;
	}

	// Раскладывает на поле заново ещё не найденные слова. Возвращает false,
	// если все слова уже найдены.
	public boolean relayUnfoundWords() {
		clearTips();
		// A zero or negative count of unfound words returns false without touching the grid.
		int notYetFound = (wordGame.getWords().size() - wordGame.getFound().size());

		if (notYetFound <= 0) {
			return false;
		}

		List<String> notfoundWords = new ArrayList<>(notYetFound);
		for (String word : wordGame.getWords()) {
			if (!wordGame.getFound().contains(word)) {
				notfoundWords.add(word);
			}
		}

		// Unfound words keep their original order; the result of Words.pick becomes the new word
		// list.
		wordGame.setWords(Words.pick(notfoundWords));

		// The rebuild reads the letters from wordGame's grid, then saveGrid stores that state.
		this.buildLayout(true);
		saveGrid(Settings.get(activity));
		return true;
	}

	// Отмечает следующую букву слова-подсказки; на последней букве слово
	// открывается. Расходует одну подсказку.
	public void useHint() {
		// Each call tips the first not-yet-tipped cell along the path. Example: a 4-cell path
		// needs four calls, and the fourth tips the last cell and submits the word.
		if (hintPath == null) {
			findHint();
		}

		if (hintPath != null) {
			for (int i = 0; i < hintPath.size(); i++) {
				Cell cell = hintPath.get(i);
				ImageCellView targetCell = this.cells[cell.i()][cell.j()];
				if (targetCell != null && !targetCell.isTipped()) {
					targetCell.setTipped(true);

					if (i == hintPath.size() - 1) {
						// The selection is replaced by the path so submitWord's isSingleRow and
						// getSelectedWord read the hint cells; it is emptied afterwards.
						selected.clear();
						for (Cell hintCell : hintPath) {
							selected.add(hintCell);
						}
						submitWord(getSelectedWord());
						selected.clear();
					}
					break;
				}
			}

			SharedPreferences prefs = Settings.get(activity);
			SharedPreferences.Editor edit = prefs.edit();
			// The stored counter under "s10" drops by one on every call that has a path, starting
			// from 5 when unset.
			int tips = prefs.getInt("s10", 5);
			edit.putInt("s10", tips - 1);
			edit.commit();
			return;
		}

		// Reached only when no unfound word lies on the grid.
		activity.showMessage(Strings.noHint, 0, (byte) 2);
	}

	// Набор слова пальцем: клетки добавляются по прямой в одном направлении,
	// возврат на уже выбранную клетку отменяет выбор после неё. При отпускании
	// набранное слово проверяется.
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int eventAction = event.getAction();

		if (MotionEvent.ACTION_DOWN == eventAction || MotionEvent.ACTION_MOVE == eventAction) {
			for (int j = 0; j < coords[0].length; j++) {
				for (int i = 0; i < coords[0].length; i++) {
					// The listener is registered on the board itself, so view.getTop() and
					// getTop() cancel and the point is x shifted by the board's left edge, with y
					// unchanged.
					if (coords[i][j].contains(view.getLeft() + (int) event.getX(),
							view.getTop() + (int) event.getY() - getTop())) {

						if (this.cells[i][j] != null) {
							Cell cell = new Cell(i, j);

							if (selected.contains(cell)) {

								// Touching an earlier selected cell backtracks to it; touching the
								// last one does nothing.
								if (!cell.equals(selected.get(selected.size() - 1))) {

									// Клетки, выбранные после этой, снимаются с выбора.
									List<Cell> droppedCells = new ArrayList<>();
									boolean found = false;

									for (Cell selectedCell : selected) {
										if (found) {
											droppedCells.add(selectedCell);
										}

										if (cell.equals(selectedCell)) {
											found = true;
										}
									}

									selected.removeAll(droppedCells);
									clearHighlights();
									wordView.setText(getSelectedWord());
									activity.getHintBar().refresh();
								}
							} else if (selected.size() < 9) {

								if (selected.isEmpty()) {
									selectCell(i, j, cell);

								} else {

									Cell lastCell = selected.get(selected.size() - 1);

									// The second cell may go either way from the first; after that
									// only a one-step move along the fixed axis from the last cell
									// is accepted, and other cells are ignored.
									if (((alongRow || selected.size() == 1) && (cell.i() == lastCell.i() - 1 && cell.j() == lastCell.j())) // Влево
											|| ((alongRow || selected.size() == 1) && (cell.i() == lastCell.i() + 1 && cell.j() == lastCell.j())) // Вправо
									) {
										alongRow = true;
										alongColumn = false;
										selectCell(i, j, cell);
									} else if (((alongColumn || selected.size() == 1)
											&& (cell.i() == lastCell.i() && cell.j() == lastCell.j() - 1))
											|| ((alongColumn || selected.size() == 1) && (cell.i() == lastCell.i()
													&& cell.j() == lastCell.j() + 1))) {
										alongColumn = true;
										alongRow = false;
										selectCell(i, j, cell);
									}
								}
							}
						}
					}
				}
			}
		}

		if (MotionEvent.ACTION_UP == eventAction) {
			// Only selections of three or more letters are checked; shorter ones are just cleared
			// below.
			if (selected.size() > 2) {
				String word = getSelectedWord();

				if (wordGame.getWords().contains(word)) {
					if (wordGame.getFound().contains(word)) {
						activity.showMessage(Strings.wordAlreadyFound, 0, (byte) 3);
					} else {
						submitWord(word);
					}
				} else if (Dictionary.isWord(word.toLowerCase())) {
					// Слово из словаря, но не из набора.
					if (wordGame.getRejected().contains(word)) {

						activity.showMessage(String.format(Strings.extraWordAlreadyFound, word), 0, (byte) 2);
					} else {

						// A dictionary word outside the set counts once: it joins the rejected
						// list, and Progress.record and wordGame.writeTo share one editor
						// committed together.
						SharedPreferences preferences = Settings.get(activity);

						SharedPreferences.Editor editor = preferences.edit();

						Progress.record(activity, preferences, editor);

						activity.showMessage(Strings.extraWordFound, 0, (byte) 3);

						wordGame.getRejected().add(word);

						wordGame.writeTo(editor);

						editor.commit();
					}
				} else {
					// An unknown word also hides the hint bar.
					activity.getHintBar().hide();
					activity.showMessage(String.format(Strings.wordNotFound, word), 0, (byte) 2);
				}
			}

			// Every lift clears highlights, direction and selection, whatever the outcome.
			resetHighlights();
			alongRow = false;
			alongColumn = false;
			selected.clear();
			wordView.setText("");
		}

		// Always consumed, so the board receives the whole gesture.
		return true;
	}

	public void setAvailableHeight(int availableHeight) {
		// Rebuilds only when the height actually changes.
		if (availableHeight == this.availableHeight)
			return;
		this.availableHeight = availableHeight;
		lock.lock();
		try {
			buildLayout(true);
		} finally {
			lock.unlock();
		}
	}

	public void setWordOpenedListener(WordOpenedListener listener) {
		this.listener = listener;
	}
}
