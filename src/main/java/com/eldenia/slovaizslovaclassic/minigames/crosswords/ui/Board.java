package com.eldenia.slovaizslovaclassic.minigames.crosswords.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import app.game.core.minigames.crosswords.CrosswordScreen;
import app.game.core.minigames.crosswords.model.Cell;
import app.game.core.minigames.crosswords.model.CrosswordState;
import app.game.core.minigames.crosswords.model.CrosswordWord;
import app.game.core.minigames.crosswords.storage.CrosswordStorage;
import app.game.core.screens.Screen;
import app.game.core.util.BitmapUtils;
import app.game.core.util.ErrorReporter;
import app.game.core.util.Hints;
import app.game.core.util.db.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Board
	extends View
	implements View.OnTouchListener
{
	/** Скрыть буквы */
	private boolean hideLetters = false;

	/** Кадры букв */
	private Map<String, Bitmap> letterBitmaps = new HashMap<String, Bitmap>();

	/** Ячейки слов */
	private Set<Cell> cells = new HashSet<Cell>();

	/** Ячейка, нажатая последней */
	private Cell selectedCell = null;

	private int cellSize;
	private Bitmap shadowBitmap, cellBitmap, questionBitmap;
	private int viewWidth, viewHeight;
	private int boardWidth, boardHeight;
	private int topMargin = 0;
	private int padding;

	/** Данные поля */
	private CrosswordState state;

	/**
	 * Создает и заполняет представление поля.
	 * @param context контекст управления ресурсами
	 * @param width ширина игрового поля
	 * @param height высота игрового поля
	 * @param stateData данные текущего состояния игрового поля
	 */
	public Board(Context context, int width, int height, int _topMargin, int _padding, CrosswordState stateData)
	{
		super(context);
		state = stateData;
		viewWidth = width;
		viewHeight = height;

		topMargin = _topMargin;
		padding = _padding;

		initBoard();

		setOnTouchListener(this);
	}

	/**
	 * Инициализация поля кроссворда.
	 */
	private void initBoard()
	{
		// Создание ячеек
		createCells();

		// Вычисление размера ячейки из размеров поля и наибольшего количества ячеек
		int maxX = 0, maxY = 0;
		for(Cell c : cells)
		{
			if(c.getX() > maxX)
				maxX = c.getX();
			if(c.getY() > maxY)
				maxY = c.getY();
		}
		int columns = maxX + 1, rows = maxY + 1;

		// Rows fill the height left after the top margin and both paddings, while the width always
		// allows 9 columns; the smaller of the two wins.
		int cellSizeByHeight = (viewHeight - topMargin - padding * 2) / rows;
		int cellSizeByWidth = viewWidth / 9;
		cellSize = Math.min(cellSizeByHeight, cellSizeByWidth);
		// With a very small view the size is forced to 10 px so that bitmap loading and layout
		// still get a positive size.
		if(cellSize <= 0)
			cellSize = 10;

		// Вычисление размеров всего поля
		boardWidth = cellSize * columns;
		boardHeight = cellSize * rows;

		// Создание кадров для ячеек поля
		try
		{
			AssetManager assetManager = getContext().getAssets();
			shadowBitmap = BitmapUtils.loadBitmap(assetManager, true, "game", null, "button_shadow2.png", cellSize, false);
			cellBitmap = BitmapUtils.loadBitmap(assetManager, true, "game", null, "cell13.png", cellSize, false);
		}
		catch(IOException e){ ErrorReporter.report(e); }

		// Создание букв для слов поля
		String word = state.getWords().get(0).getText();
		for(int i = 0; i < word.length(); i++)
		{
			// Определяем текущую букву из слова и кадр для неё
			String letter = String.valueOf(word.charAt(i));
			Bitmap bitmap = cellBitmap.copy(cellBitmap.getConfig(), true);
			bitmap = BitmapUtils.drawLetter(bitmap, letter, true, false);
			// Помещаем в список для дальнейшего использования
			letterBitmaps.put(letter, bitmap);
		}
		// Создание фона для скрываемых букв поля
		Bitmap bitmap = cellBitmap.copy(cellBitmap.getConfig(), true);
		questionBitmap = BitmapUtils.drawLetter(bitmap, "?", true, false);

		// Расстановка ячеек
		layoutCells();
	}

	/**
	 * Установка позициональных данных для ячеек поля.
	 */
	private void layoutCells()
	{
		// The board is centred in the space below the top margin, inside the padding.
		int boardTop = padding + topMargin + (viewHeight - topMargin - boardHeight - padding * 2) / 2;
		int boardLeft = (viewWidth - boardWidth) / 2;
		for(Cell cell : cells)
		{
			// Определение положения данной ячейки
			int left = boardLeft + cell.getX() * cellSize;
			int top = boardTop + cell.getY() * cellSize;
			Rect cellRect = new Rect(left, top, left + cellSize, top + cellSize);
			cell.setRect(cellRect);
		}
	}

	/**
	 * Создание ячеек по данным поля.
	 */
	private void createCells()
	{
		// Создаем вспомогательную переменную списка слов
		ArrayList<CrosswordWord> words = state.getWords();

		// Обрабатываем ячейки всех собранных слов
		for(int i = 0; i < words.size(); i++)
		{
			CrosswordWord w = words.get(i);

			// Работаем только с собранным словом
			if(w.isSolved())
			{
				// Слово составлено по горизонтали
				if(w.isHorizontal())
				{
					for(int letter = 0; letter < w.getText().length(); letter++)
					{
						int x = w.getX() + letter;
						int y = w.getY();
						cells.add(new Cell(x, y, String.valueOf(w.getText().charAt(letter)), true));
					}
				}
				// Слово составлено по вертикали
				else
				{
					for(int letter = 0; letter < w.getText().length(); letter++)
					{
						int x = w.getX();
						int y = w.getY() + letter;
						cells.add(new Cell(x, y, String.valueOf(w.getText().charAt(letter)), true));
					}
				}
			}
		}

		// Обрабатываем ячейки всех не собранных слов
		for(int i = 0; i < words.size(); i++)
		{
			CrosswordWord w = words.get(i);

			// Работаем только с не собранным словом
			if(!w.isSolved())
			{
				// Слово составлено по горизонтали
				if(w.isHorizontal())
				{
					for(int letter = 0; letter < w.getText().length(); letter++)
					{
						int x = w.getX() + letter;
						int y = w.getY();
						Cell cell = new Cell(x, y, String.valueOf(w.getText().charAt(letter)), false);
						// A cell counts as opened when the saved state holds an equal cell, so
						// Cell equality decides which hints survive a reload.
						if(state.getOpenedCells().contains(cell))
							cell.setOpened(true);
						cells.add(cell);
					}
				}
				// Слово составлено по вертикали
				else
				{
					for(int letter = 0; letter < w.getText().length(); letter++)
					{
						int x = w.getX();
						int y = w.getY() + letter;
						Cell cell = new Cell(x, y, String.valueOf(w.getText().charAt(letter)), false);
						if(state.getOpenedCells().contains(cell))
							cell.setOpened(true);
						cells.add(cell);
					}
				}
			}
		}
	}

	/**
	 * Пересоздает поле кроссворда заново.
	 */
	private void rebuild()
	{
		// Освободить память от предыдущих данных
		shadowBitmap.recycle();
		cellBitmap.recycle();
		questionBitmap.recycle();
		for(String letter : letterBitmaps.keySet())
			letterBitmaps.get(letter).recycle();
		letterBitmaps.clear();
		cells.clear();

		// Запустить инициализацию нового поля
		initBoard(); invalidate();
	}

	/**
	 * Помечает указанное слово в поле как отгаданное.
	 * @param word данные отгаданного слова
	 */
	public void markWord(CrosswordWord word)
	{
		// Помечаем каждую букву в массиве
		for(int i = 0; i < word.getText().length(); i++)
		{
			int x = word.isHorizontal() ? (word.getX() + i) : word.getX();
			int y = word.isHorizontal() ? word.getY() : (word.getY() + i);

			// All cells at this position are opened, which covers crossings shared with other
			// words.
			for(Cell cell : cells)
			{
				if(cell.getX() == x && cell.getY() == y)
					cell.setOpened(true);
			}
		}

		// Выполняем перерисовку игрового поля
		invalidate();
	}

	public void toggleHideLetters()
	{
		hideLetters = !hideLetters;
		invalidate();
	}

	public void setState(CrosswordState state)
	{
		this.state = state;
		rebuild();
	}

	public int getFieldHeight()
	{
		return viewHeight;
	}

	public int getFieldWidth()
	{
		return viewWidth;
	}

	public void setTopMargin(int _topMargin)
	{
		// The board is rebuilt only when the margin really changes, because rebuilding reloads and
		// recreates all bitmaps.
		int delta = _topMargin - topMargin;
		if(delta != 0)
		{
			topMargin = _topMargin;
			rebuild();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for(Cell cell : cells)
		{
			canvas.drawBitmap(shadowBitmap, cell.getRect().left, cell.getRect().top, null);
			if(cell.isOpened())
				canvas.drawBitmap(letterBitmaps.get(cell.getLetter()), cell.getRect().left, cell.getRect().top, null);
			else
				// Скрытые буквы помечаются вопросом
				if(hideLetters)
					canvas.drawBitmap(questionBitmap, cell.getRect().left, cell.getRect().top, null);
				else
					canvas.drawBitmap(cellBitmap, cell.getRect().left, cell.getRect().top, null);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent)
	{
		// Открытие ячеек доступно только в режиме скрытия букв
		if(hideLetters)
		{
			// A cell opens only when both press and release land on the same hidden cell; a
			// release outside it opens nothing.
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				for(Cell cell : cells)
					if(!cell.isOpened())
						if(cell.getRect().contains((int)motionEvent.getX(), (int)motionEvent.getY()))
						{
							selectedCell = cell; return true;
						}
			}
			if(MotionEvent.ACTION_UP == motionEvent.getAction())
			{
				if(selectedCell != null)
					if(selectedCell.getRect().contains((int)motionEvent.getX(), (int)motionEvent.getY()))
					{
						selectedCell.setOpened(true);
						// Изменить состояние сетки
						state.getOpenedCells().add(selectedCell);
						// Сохранить игру
						CrosswordStorage.save(Database.getInstance(getContext()), state);
						// Выключить режим скрытия букв при нулевом счётчике
						int hints = Hints.getCount(getContext());
						if(0 == hints)
						{
							hideLetters = false;
						}

						// Определить отгаданные слова и сообщить экрану
						MainActivity activity = (MainActivity)getContext();
						Screen screen = activity.getCurrentScreen();

						// Each unsolved word is rechecked by position, since opening one cell can
						// complete several crossing words.
						for(CrosswordWord word : state.getWords())
						{
							if(!word.isSolved())
							{
								boolean solved = true;
								for(int i = 0; i < word.getText().length(); i++)
								{
									int x = word.isHorizontal() ? (word.getX() + i) : word.getX();
									int y = word.isHorizontal() ? word.getY() : (word.getY() + i);

									for(Cell cell : cells)
									{
										if(cell.getX() == x && cell.getY() == y)
											if(!cell.isOpened())
											{
												solved = false;
												break;
											}
									}
									if(!solved)
										break;
								}
								if(solved && screen instanceof CrosswordScreen)
									((CrosswordScreen)screen).onWordSolved(word);
							}
						}
						if(screen instanceof CrosswordScreen)
							((CrosswordScreen)screen).onHintsChanged(hints);

						// Перерисовать поле
						invalidate();
						return true;
					}
				}
		}
		return false;
	}
}
