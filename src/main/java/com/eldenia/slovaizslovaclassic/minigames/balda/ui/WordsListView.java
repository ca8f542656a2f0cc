package com.eldenia.slovaizslovaclassic.minigames.balda.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.game.core.minigames.balda.logic.ScoreCalculator;
import app.game.core.util.Paints;

import java.util.List;

/**
 * Виджет списка собранных слов.
 */
public class WordsListView extends View
{
	/** Список собранных слов */
	private List<String> words;

	/** Высота строки */
	private int lineHeight;

	/**
	 * Создает список собранных слов.
	 * @param context контекст виджета
	 * @param words исходный список
	 */
	public WordsListView(Context context, List<String> words)
	{
		super(context);
		this.words = words;
		// Lines are spaced at 110% of the score text size, and the first baseline is one line
		// height down so the first word is not clipped.
		lineHeight = (int)(Paints.scorePaint.getTextSize() * 1.1);
	}

	/**
	 * Добавляет слово в список собранных слов.
	 * @param word добавляемое слово
	 */
	public void addWord(String word)
	{
        // The caller's list is kept by reference, not copied, so adding here also changes the list
        // the caller holds.
        words.add(word);
        invalidate();
	}

	public int getScore()
	{
		// The score is always recalculated from the whole list.
		return ScoreCalculator.calculate(words);
	}

	public List<String> getWordsList()
	{
		return words;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int y = lineHeight;
		for(String word : words)
		{
			canvas.drawText(word, 0, y, Paints.wordPaint);
			y += lineHeight;
		}
	}
}
