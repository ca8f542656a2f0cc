/*
 * Builds a connecting indicator: a background sprite scaled to 0.4 with a spinner sprite attached
 * to it that turns a full 360 degrees every 1.5 seconds in an endless loop.
 */
package com.alteza.slovaizslova.ui.menuitem;

import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;

public class ConnectingPopup extends Entity {

    //   <editor-fold desc="Constructors" defaultstate="collapsed">
    public ConnectingPopup() {
        Sprite messageBg = new Sprite(0, 0, ResourcesManager.messageBg, ResourcesManager.vbom);
        messageBg.setScale(0.4f);
        messageBg.setPosition(0, 0);

        Sprite rotateSprite = new Sprite(0, 0, ResourcesManager.rotate, ResourcesManager.vbom);
        rotateSprite.setScale(1.5f);
        // The spinner is a child of the background, so this position and its 1.5 scale are in the
        // background's own coordinates and shrink with it.
        rotateSprite.setPosition(855, 40);

        LoopEntityModifier modifier = new LoopEntityModifier(new RotationModifier(1.5f, 0, 360));
        modifier.setAutoUnregisterWhenFinished(true);
        rotateSprite.registerEntityModifier(modifier);

        attachChild(messageBg);
        messageBg.attachChild(rotateSprite);
    }
    //   </editor-fold>
}
