// Stand-in for the AndEngine engine: a scene drawn, updated and touched over whichever scene is current.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
