package com.eldenia.slovaizslovaclassic.minigames.balda.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import app.game.core.util.Paints;
import app.game.core.util.BitmapUtils;
import app.game.core.util.Fonts;

/**
 * Элемент управления текущим игроком.
 */
public class PlayerControl extends RelativeLayout
{
	/** Фон для текущего активного игрока */
	private Bitmap activeBitmap;

	/** Фон для неактивного игрока */
	private Bitmap inactiveBitmap;

	/** Является ли игрок текущим */
	private boolean currentPlayer = false;

	/** Время ожидания хода текущего игрока */
	private int timeLimit;

	/** Таймер обратного отсчета. null для отсутствия отсчета. */
	private CountDownTimer timer;

	/** Оставшееся время. */
	private int secondsLeft = 0;

	/** Слушатель завершения таймера */
	private TimeoutListener timerListener;

	/** Текст времени */
	private String timeText;

	/** Положение текста времени */
	private int timeTextX, timeTextY;

	/** Текст кол-ва очков */
	private String scoreText;

	/** Количество очков */
	private int score;

	/** Положение текста очков */
	private int scoreTextX, scoreTextY;

	/** Ширина виджета */
	private int width;

	/** Высота виджета */
	private int height;

	/** Радиус скругления углов таймера */
	private float cornerRadius;

	/** Прямоугольник таймера */
	private RectF timerRect;

	/**
	 * Создает информационный виджет игрока.
	 * @param context контекст расположения виджета
	 * @param score параметр очков игрока
	 * @param nickname параметр имени игрока
	 * @param gameDuration параметр времени, -1 без таймера
	 */
	public PlayerControl(MainActivity context, int score, String nickname, int gameDuration)
	{
		super(context);

		// Устанавливаем время игры
		timeLimit = gameDuration;

		// The nickname area takes the left 396/549 of the plate, and the score is drawn in the
		// part to its right.
		int nicknameWidth = Fonts.playerPlate.getWidth() * 396 / 549;

		// Активная маска
		Bitmap bmp = Fonts.playerPlate.copy(Fonts.playerPlate.getConfig(), true);
		activeBitmap = BitmapUtils.drawText(bmp, nickname, nicknameWidth, true, false);

		// Неактивная маска
		bmp = Fonts.playerPlate.copy(Fonts.playerPlate.getConfig(), true);
		inactiveBitmap = BitmapUtils.drawText(bmp, nickname, nicknameWidth, true, true);

		// Вычисление размеров для таймера
		width = activeBitmap.getWidth();
		int bitmapHeight = Fonts.playerPlate.getHeight();

		// Нужно отображать таймер
		if(gameDuration != -1)
		{
			// The timer box is sized from the plate height and centred horizontally just below the
			// plate.
			int timerWidth = (int)(bitmapHeight * 1.15);
			int timerHeight = (int)(bitmapHeight * 0.42);
			int timerMargin = timerHeight / 4;

			// Прямоугольник таймера
			timerRect = new RectF();
			timerRect.left = (width - timerWidth) / 2;
			timerRect.right = timerRect.left + timerWidth;
			timerRect.top = bitmapHeight + timerMargin;
			timerRect.bottom = timerRect.top + timerHeight;
			cornerRadius = timerMargin;

			// Высота виджета вместе с таймером
			height = (int)timerRect.bottom;

			// Поместить текст таймера
			updateTimeText();
			Rect textBounds = new Rect();
			Paints.timerPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
			timeTextY = (int)timerRect.top + textBounds.bottom
				+ (timerHeight - textBounds.top - textBounds.bottom) / 2;
			timeTextX = textBounds.left + (width - textBounds.right - textBounds.left) / 2;
		}
		else
			height = bitmapHeight;

		setScore(score);
	}

	/**
	 * Останавливает и сбрасывает таймер.
	 */
	private void stopTimer()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		// stopTimer does not reset secondsLeft, so the last value stays on screen when the timer
		// stops.
		invalidate();
	}

	/**
	 * Запускает таймер отсчета.
	 */
	private void startTimer()
	{
		// secondsLeft is reset before the old timer is cancelled, so a restart always counts down
		// the full limit.
		secondsLeft = timeLimit;
		stopTimer();

		timer = new CountDownTimer(secondsLeft * 1000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// The guard keeps secondsLeft from going below zero if an extra tick arrives near
				// the end.
				if(secondsLeft > 0)
				{
					secondsLeft--;
					updateTimeText();
					invalidate();
				}
			}

			@Override
			public void onFinish()
			{
				secondsLeft = 0;
				updateTimeText();
				// onFinish calls the listener without a null check, so setTimerListener must be
				// called before any timed turn begins.
				timerListener.onTimeout();
			}
		}.start();

		invalidate();
	}

	/**
	 * Обновление отображаемого времени.
	 */
	private void updateTimeText()
	{
		int minutes = secondsLeft / 60;
		int seconds = secondsLeft - minutes * 60;
		// The leading zero is always added, so 600 seconds or more shows as "010:00"; 75 seconds
		// shows as "01:15".
		timeText = "0" + minutes + ":";
		if(seconds <= 9)
			timeText += "0";
		timeText += seconds;
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		// Нарисовать фон
		if(currentPlayer)
		{
			canvas.drawBitmap(activeBitmap, 0, 0, Paints.bitmapPaint);
			canvas.drawText(scoreText, scoreTextX, scoreTextY, Paints.activeScorePaint);
		}
		else
		{
			canvas.drawBitmap(inactiveBitmap, 0, 0, Paints.bitmapPaint);
			canvas.drawText(scoreText, scoreTextX, scoreTextY, Paints.inactiveScorePaint);
		}

		// Рисуем таймер
		if(timeLimit != -1)
		{
			// The timer is drawn only for the active player, but inactive players keep their
			// layout height for it.
			if(currentPlayer)
			{
				canvas.drawRoundRect(timerRect, cornerRadius, cornerRadius, Paints.borderPaint);
				canvas.drawText(timeText, timeTextX, timeTextY, Paints.timerPaint);
			}
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Добавляет к кол-ву очков текущего игрока набранное количество.
	 * @param points набранные очки
	 */
	public void addScore(int points)
	{
		setScore(score + points);
	}

	public int getFieldHeight()
	{
		return height;
	}

	public int getFieldWidth()
	{
		return width;
	}

	public int getScore()
	{
		return score;
	}

	/**
	 * Отменяет таймер.
	 */
	public void cancelTimer()
	{
		// Unlike stopTimer, this keeps secondsLeft and does not redraw, so resumeTimer can
		// continue from where it stopped.
		if(timeLimit != -1)
		{
			if(timer != null)
			{
				timer.cancel();
				timer = null;
			}
		}
	}

	/**
	 * Возобновляет отсчет времени таймера.
	 */
	public void resumeTimer()
	{
		if(timeLimit != -1)
		{
			stopTimer();
			// This continues from the remaining secondsLeft instead of timeLimit; at zero the
			// timer finishes almost at once and timeouts fire again.
			timer = new CountDownTimer(secondsLeft * 1000, 1000)
			{
				@Override
				public void onTick(long millisUntilFinished)
				{
					if(secondsLeft > 0)
					{
						secondsLeft--;
						updateTimeText();
						invalidate();
					}
				}

				@Override
				public void onFinish()
				{
					secondsLeft = 0;
					updateTimeText();
					timerListener.onTimeout();
				}
			}.start();
		}
	}

	/**
	 * Событие. Изменить текущего игрока.
	 */
	public void setCurrentPlayer(boolean active)
	{
		if(timeLimit != -1)
		{
			if(active)
				startTimer();
			else
				stopTimer();
		}
		currentPlayer = active;
		invalidate();
	}

	/**
	 * Устанавливает значения очков данного игрока.
	 * @param points новые очки
	 */
	public void setScore(int points)
	{
		score = points;

		// Обновить текст очков
		scoreText = String.valueOf(points);
		Rect bounds = new Rect();
		Paints.scorePaint.getTextBounds(scoreText, 0, scoreText.length(), bounds);
		// The score is centred between 396/549 and 540/549 of the plate width; for example, a 549
		// px plate gives the range 396–540.
		int scoreStartX = activeBitmap.getWidth() * 396 / 549;
		int scoreEndX = activeBitmap.getWidth() * 540 / 549;
		int scoreFullWidth = scoreEndX - scoreStartX;
		int padding = Fonts.background.getWidth() / 27;
		scoreTextX = scoreStartX + (scoreFullWidth - bounds.right - bounds.left) / 2;
		scoreTextY = (int)Paints.scorePaint.getTextSize() + padding;
	}

	/**
	 * Устанавливает слушатель завершения таймера.
	 * @param listener экземпляр слушателя завершения таймера
	 */
	public void setTimerListener(TimeoutListener listener)
	{
		timerListener = listener;
	}

	public interface TimeoutListener
	{
		/**
		 * Событие. Время таймера истекло.
		 */
		void onTimeout();
	}
}
