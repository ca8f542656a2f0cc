// Stand-in for the AndEngine engine: a menu item drawn as a sprite.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteMenuItem extends Sprite implements IMenuItem {
	private final int mID;
	private boolean mEnabled = true;

	public SpriteMenuItem(int pID, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);
		mID = pID;
	}

	@Override public int getID() { return mID; }
	@Override public boolean isEnabled() { return mEnabled; }
	@Override public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
	@Override public void onSelected() { }
	@Override public void onUnselected() { }
	/**
	 * Empty here; AndEngine's entity reset restores rotation, scale, colour and visibility.
	 */
	@Override public void reset() { }
}
