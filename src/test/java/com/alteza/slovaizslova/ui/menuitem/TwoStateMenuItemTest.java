/*
 * Checks that a TwoStateMenuItem inside a MenuScene that has been scrolled off-screen still
 * receives touches at its on-screen position. A press enlarges the item, a release reports the
 * click to the listener and restores its normal scale. The item also shows either its enabled or
 * its disabled sprite depending on its state.
 */
package com.alteza.slovaizslova.ui.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoStateMenuItemTest {

    private static TextureRegion region() {
        // A 100 by 100 region with no texture is enough for hit testing and scaling.
        return new TextureRegion(null, 0, 0, 100, 100, null);
    }

    private static boolean touch(Scene scene, float x, float y, int action) {
        // Touches go through the parent scene so that they reach the child menu the way real input
        // would.
        return scene.onSceneTouchEvent(TouchEvent.obtain(x, y, action, 0));
    }

    @Test
    public void aClickOnThePagedMenuReachesTheListenerAndTheStateShowsItsSprite() {
        Scene scene = new Scene();
        MenuScene menu = new MenuScene(new Camera(0, 0, 800, 480));
        // The two floats are the pressed scale and the normal scale; the item starts at 0.7.
        TwoStateMenuItem item = new TwoStateMenuItem(new SpriteMenuItem(10, region(), null), 0.75f, 0.7f);
        Sprite enabled = new Sprite(0, 0, region(), null);
        Sprite disabled = new Sprite(0, 0, region(), null);
        item.setStateSprites(enabled, disabled);
        item.setPosition(1000, 100);
        menu.addMenuItem(item);
        List<IMenuItem> clicked = new ArrayList<>();
        menu.setOnMenuItemClickListener((m, i, x, y) -> clicked.add(i));
        scene.setChildScene(menu);
        // The menu is paged one screen left, so the item (drawn at 0.7 about its middle) spans x 215..285.
        menu.setPosition(-800, 0);

        // x = 290 is just past the item's right edge at 285, so the menu does not consume the
        // touch.
        assertFalse(touch(scene, 290, 150, TouchEvent.ACTION_DOWN));
        assertTrue(touch(scene, 250, 150, TouchEvent.ACTION_DOWN));
        // While pressed, the item is scaled to 0.75.
        assertEquals(0.75f, item.getScaleX(), 0);
        // The release at the same point fires the click and sets the scale back to 0.7.
        assertTrue(touch(scene, 250, 150, TouchEvent.ACTION_UP));
        assertEquals(List.of(item), clicked);
        assertEquals(0.7f, item.getScaleX(), 0);

        assertTrue(enabled.isVisible());
        // A new item starts in the enabled state, showing only the enabled sprite.
        assertFalse(disabled.isVisible());
        item.setState(TwoStateMenuItem.TwoStateMenuItemState.DISABLED);
        assertFalse(enabled.isVisible());
        assertTrue(disabled.isVisible());
    }
}
