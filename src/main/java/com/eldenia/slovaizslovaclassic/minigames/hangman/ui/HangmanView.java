/*
 * Draws the hangman picture as a background plus the first step images from Fonts.hangmanSteps,
 * one more per nextStep call. step runs from 0 to the array length; reaching the length makes
 * isFinished true, and reset returns to the empty picture.
 */
package com.eldenia.slovaizslovaclassic.minigames.hangman.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import game.shared.core.utils.Fonts;

public class HangmanView extends View{
	private int step;
	private int fieldWidth;
	private int fieldHeight;
	private int partX;
	
	public HangmanView(Context context){
		super(context);
		step = 0;
		fieldWidth = Fonts.hangmanBackground.getWidth();
		fieldHeight = Fonts.hangmanBackground.getHeight();
		// Every part is centred horizontally by the first part's width: a 300-wide background and
		// a 200-wide part give partX 50.
		partX = (fieldWidth - Fonts.hangmanSteps[0].getWidth()) / 2;
		setLayoutParams(new RelativeLayout.LayoutParams(fieldWidth, fieldHeight));
	}
	
	public boolean isFinished(){
		return step >= Fonts.hangmanSteps.length;
	}

	public void nextStep(){
		if (step < Fonts.hangmanSteps.length){
			step++;
		}
		invalidate();
	}
	
	public void reset(){
		step = 0;
		invalidate();
	}
	
	public int getFieldHeight(){
		return this.fieldHeight;
	}
	
	public int getFieldWidth(){
		return this.fieldWidth;
	}
	
	public int getStep() {
		return this.step;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(Fonts.hangmanBackground, 0, 0, null);
		for (int i = 0; i < this.step; i++){
			canvas.drawBitmap(Fonts.hangmanSteps[i], partX, 0, null);
		}
	}
}
