// Stand-in for the AndEngine engine: a node of the scene graph, drawn on an Android Canvas.
package org.andengine.entity;

import android.graphics.Canvas;

import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	IEntity getParent();
	void setParent(IEntity pParent);
	boolean isVisible();
	void setVisible(boolean pVisible);
	void setIgnoreUpdate(boolean pIgnoreUpdate);
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	float getScaleX();
	void setScale(float pScale);
	void setRotation(float pRotation);
	void setAlpha(float pAlpha);
	int getTag();
	void setTag(int pTag);
	Object getUserData();
	void setUserData(Object pUserData);
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void registerEntityModifier(IEntityModifier pEntityModifier);
	/** The point given in scene coordinates, in this entity's own unscaled space. */
	float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);
	void onUpdate(float pSecondsElapsed);
	void onDraw(Canvas pCanvas);
}
