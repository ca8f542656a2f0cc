// Stand-in for the AndEngine engine: an item of a MenuScene.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
	int getID();
	boolean isEnabled();
	void setEnabled(boolean pEnabled);
	/** The unscaled width. */
	float getWidth();
	void onSelected();
	void onUnselected();
	void reset();
}
