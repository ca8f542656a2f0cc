package com.eldenia.slovaizslovaclassic.minigames.balda.ui;

import android.animation.ObjectAnimator;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.minigames.hangman.ui.KeyboardButtonView;
import com.eldenia.slovaizslovaclassic.ui.ClickAction;

import com.eldenia.slovaizslovaclassic.utils.PaintHolder;
import com.eldenia.slovaizslovaclassic.utils.BitmapOps;
import com.eldenia.slovaizslovaclassic.utils.Logger;
import com.eldenia.slovaizslovaclassic.utils.Strings;
import com.eldenia.slovaizslovaclassic.utils.LayoutUtil;

import java.io.IOException;

/**
 * Экранная клавиатура для ввода букв.
 */
public class KeyboardView extends RelativeLayout
{
	/** Сдвиг при сокрытии клавиатуры */
	private int hiddenOffset = MainActivity.screenHeight;

	/** Ширина поля */
	private int fieldWidth;

	/** Высота поля */
	private int fieldHeight;

	/** Слушатель событий выбора буквы */
	private LetterListener listener;

	/**
	 * Создает экранную клавиатуру.
	 * @param context контекст расположения виджета
	 */
	public KeyboardView(MainActivity context)
	{
		// Layout runs before the initial offset so that the keys exist when the keyboard starts
		// off-screen, one full screen height below its place.
		super(context);
		layoutKeys(context);
		setTranslationY(hiddenOffset);
		// The empty click listener makes the keyboard consume taps that fall between keys, so they
		// do not reach views underneath.
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view){}
		});
	}

	/**
	 * Расставляет кнопки клавиатуры.
	 * @param context контекст
	 */
	private void layoutKeys(final MainActivity context)
	{
		// Размеры клавиатуры и кнопок
		final int padding = MainActivity.gameWidth / 30;
		final int buttonMargin = MainActivity.gameWidth / 80;
		// Eight columns with seven gaps between them must fit inside the game width minus both
		// paddings.
		final int buttonSize = (MainActivity.gameWidth - padding * 2 - buttonMargin * 7) / 8;

		// Изображения кнопки
		Bitmap bitmapShadow = null;
		Bitmap bitmapNormal = null;

		// Загрузка изображений кнопки
		try
		{
			AssetManager assetManager = context.getAssets();
			bitmapShadow = BitmapOps.loadAsset(assetManager, true, "game", null, "button_shadow2.png", buttonSize, false, false);
			// If loading fails the error is only reported, and bitmapNormal stays null, so the
			// next use of its height throws.
			bitmapNormal = BitmapOps.loadAsset(assetManager, true, "game", null, "cell13.png", buttonSize, false, false);
		}
		catch(IOException e){ Logger.logException(e); }

		// Вертикальный шаг между кнопок
		int rowStep = (int)(bitmapNormal.getHeight() * 1.2);

		int left;
		int top = padding;

		// Раскладка для русского языка
		if("ru".equals(Strings.language))
		{
			// Расстановка для букв
			String[] lettersRu = {
				"А", "Б", "В", "Г", "Д", "Е", "Ж", "З",
				"И", "Й", "К", "Л", "М", "Н", "О", "П",
				"Р", "С", "Т", "У", "Ф", "Х", "Ц", "Ч",
				"Ш", "Щ", "Ъ", "Ы", "Ь", "Э", "Ю", "Я"
			};

			// Расстановка кнопок
			for(int row = 0, letterIndex = 0; row < 4; row++)
			{
				// The Russian layout is exactly 4 rows of 8, which uses all 32 letters with no
				// empty slots.
				left = padding;
				for(int column = 0; column < 8; column++, letterIndex++)
				{
					addKey(context, bitmapNormal, bitmapShadow, left, top, lettersRu[letterIndex]);
					left += bitmapNormal.getWidth() + buttonMargin;
				}
				top += rowStep;
			}
		}
		// Раскладка для английского языка
		else if("en".equals(Strings.language))
		{
			// Расстановка для букв
			String[] lettersEn = {
				"A", "B", "C", "D", "E", "F", "G",
				"H", "I", "J", "K", "L", "M", "N",
				"O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z"
			};

			// Интервал между кнопками для семи столбцов
			int buttonMarginEn = (MainActivity.gameWidth - padding * 2 - buttonSize * 7) / 6;

			// Расстановка кнопок, в последнем ряду крайние места пустые
			for(int row = 0, letterIndex = 0; row < 4; row++)
			{
				left = padding;
				for(int column = 0; column < 7; column++)
				{
					// The last row skips the first and last columns, so 3 full rows of 7 plus 5
					// keys give the 26 letters.
					if(row != 3 || column != 0 && column != 6)
					{
						addKey(context, bitmapNormal, bitmapShadow, left, top, lettersEn[letterIndex]);
						letterIndex++;
					}
					left += bitmapNormal.getWidth() + buttonMarginEn;
				}
				top += rowStep;
			}
		}

		// Установить размеры виджета
		fieldWidth = MainActivity.gameWidth;
		// top has already moved one step past the last row, so that step is taken back and one key
		// height plus the bottom padding is added.
		fieldHeight = top - rowStep + bitmapNormal.getHeight() + padding;
	}

	/**
	 * Добавить кнопку на клавиатуру.
	 * @param context контекст
	 * @param bitmapNormal фон кнопки
	 * @param bitmapShadow тень кнопки
	 * @param x координата кнопки
	 * @param y координата кнопки
	 * @param letter буква кнопки
	 */
	private void addKey(final MainActivity context, Bitmap bitmapNormal, Bitmap bitmapShadow,
		int x, int y, String letter)
	{
		KeyboardButtonView button = new KeyboardButtonView(context, letter, bitmapNormal, bitmapShadow);
		addView(button);
		// The key is placed after addView, and its size comes from the loaded bitmap, not from
		// buttonSize.
		LayoutUtil.placeView(button, bitmapNormal.getWidth(), bitmapNormal.getHeight(), x, y);
		LayoutUtil.setupPressEffect(context, button, 1.07f, new ClickAction()
		{
			@Override
			public void onClick(View view)
			{
				String letter = ((KeyboardButtonView)view).getLetter();
				// Keys show upper-case letters, but the listener always receives the lower-case
				// first character; listener must be set before any key is pressed.
				listener.onLetter(letter.toLowerCase().charAt(0));
			}
		});
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		canvas.drawColor(Color.WHITE);

		// Нарисовать верхнюю границу клавиатуры
		int lineHeight = (int)PaintHolder.borderPaint.getStrokeWidth();
		// The line sits one stroke width below the top edge, so a thick stroke is not clipped by
		// the view border.
		canvas.drawLine(0, lineHeight, fieldWidth, lineHeight, PaintHolder.borderPaint);

		super.dispatchDraw(canvas);
	}

	public int getFieldHeight()
	{
		return fieldHeight;
	}

	public int getFieldWidth()
	{
		return fieldWidth;
	}

	public void setKeyboardButtonListener(LetterListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setVisibility(int visibility)
	{
		// Visibility is never passed to the superclass; the view only slides by translation, so it
		// stays laid out and can still be touched while hidden.
		int offset = visibility == View.VISIBLE ? 0 : hiddenOffset;
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, offset);
		objectAnimator.setDuration(350);
		objectAnimator.start();
	}

	public interface LetterListener
	{
		/**
		 * Событие. Нажата буква на клавиатуре.
		 * @param letter выбранная буква
		 */
		void onLetter(char letter);
	}
}
