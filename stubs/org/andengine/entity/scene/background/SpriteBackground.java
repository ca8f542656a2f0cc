// Stand-in for the AndEngine engine: a background showing a sprite.
package org.andengine.entity.scene.background;

import android.graphics.Canvas;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground implements IBackground {
	private final Sprite mSprite;

	public SpriteBackground(Sprite pSprite) {
		mSprite = pSprite;
	}

	@Override
	public void onDraw(Canvas pCanvas) {
		mSprite.onDraw(pCanvas);
	}
}
