/*
 * Builds a waiting popup: a scaled-down background with a spinner icon on it that keeps rotating.
 */
package com.alteza.slovaizslova.ui.menuitem;

import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;

public class WaitingPlayerPopup extends Entity{

	public WaitingPlayerPopup() {
		Sprite bgSprite = new Sprite(0, 0,
				ResourcesManager.message2Bg, ResourcesManager.vbom);
		bgSprite.setScale(0.4f);
		bgSprite.setPosition(0, 0);
		
        Sprite rotateSprite = new Sprite(0, 0, ResourcesManager.rotate,
                ResourcesManager.vbom);
        rotateSprite.setScale(1.5f);
        rotateSprite.setPosition(855, 40);

		// One full 0 to 360 degree turn every 1.5 seconds, repeated by the loop modifier.
		LoopEntityModifier loopModifier = new LoopEntityModifier(
				new RotationModifier(1.5F, 0.0F, 360.0F));
		loopModifier.setAutoUnregisterWhenFinished(true);
		rotateSprite.registerEntityModifier(loopModifier);
        
        attachChild(bgSprite);
        // The spinner is attached to the background, so its position 855,40 is in the background's
        // local coordinates and it is drawn at the background's 0.4 scale.
        bgSprite.attachChild(rotateSprite);
	}
}
