package com.eldenia.slovaizslovaclassic.minigames.crosswords.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslovaclassic.utils.BitmapOps;

/**
 * Рисует кнопку, заполненную буквой из алфавита.
 */
public class ButtonView extends View
{
	private Bitmap normalBitmap, pressedBitmap;
	private Bitmap normalLetterBitmap, pressedLetterBitmap;
	private int letterOffset;
	private boolean pressed = false;
	private String letter;
	private Paint paint;

	/**
	 * Создает кнопку с указанной буквой.
	 * @param context контекст виджета
	 * @param letter буква кнопки
	 * @param letterNormal рисунок буквы для основного состояния
	 * @param normal основное состояние кнопки
	 * @param letterPressed рисунок буквы для нажатого состояния
	 * @param pressed нажатое состояние кнопки
	 */
	public ButtonView(Context context, String letter, Bitmap letterNormal,
					  Bitmap normal, Bitmap letterPressed, Bitmap pressed)
	{
		super(context);
		// Сохраняем букву и кадры кнопки
		this.letter = letter;
		this.normalBitmap = normal;
		this.pressedBitmap = pressed;
		// Both letter bitmaps are copies, so the shared letter frames passed in are not drawn on.
		normalLetterBitmap = BitmapOps.drawTextLabel(letterNormal.copy(letterNormal.getConfig(), true), letter, false, false, false);
		// The pressed copy uses the normal bitmap's config, not the pressed bitmap's own config.
		pressedLetterBitmap = BitmapOps.drawTextLabel(letterPressed.copy(letterNormal.getConfig(), true), letter, false, false, false);
		// The pressed frame is drawn inset by half the size difference so it stays centred; for
		// example, widths 100 and 90 give an offset of 5.
		letterOffset = (letterNormal.getWidth() - letterPressed.getWidth()) / 2;
		// Создаем кисть для отрисовки
		paint = new Paint();
		// Устанавливаем размеры оконного представления
		setLayoutParams(new RelativeLayout.LayoutParams(letterNormal.getWidth(), letterNormal.getHeight()));
	}

	/**
	 * Переключает кнопку в нажатое состояние.
	 */
	public void press()
	{
		pressed = true;
		invalidate();
	}

	/**
	 * Переключает кнопку в не нажатое состояние.
	 */
	public void release()
	{
		pressed = false;
		invalidate();
	}

	/**
	 * Возвращает букву кнопки.
	 */
	public String getLetter()
	{
		return letter;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(pressed)
		{
			canvas.drawBitmap(pressedBitmap, letterOffset, letterOffset, null);
			canvas.drawBitmap(pressedLetterBitmap, letterOffset, letterOffset, paint);
		}
		else
		{
			canvas.drawBitmap(normalBitmap, 0, 0, null);
			canvas.drawBitmap(normalLetterBitmap, 0, 0, paint);
		}
	}
}
