// Stand-in for the AndEngine engine: the plain entity (top-left position, children, modifiers, update handlers).
package org.andengine.entity;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Unlike AndEngine's Entity, which renders through OpenGL, this stub paints itself and its
 * children on an Android Canvas, and it neither sorts children by z-index nor culls them.
 */
public class Entity implements IEntity {
	private IEntity mParent;
	private final List<IEntity> mChildren = new ArrayList<>();
	private final List<IEntityModifier> mModifiers = new ArrayList<>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private float mX, mY, mRotation, mScaleX = 1, mScaleY = 1, mAlpha = 1;
	private boolean mVisible = true, mIgnoreUpdate;
	private int mTag;
	private Object mUserData;

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	/** Scale and rotation centre in local space; shapes use their middle. */
	protected float getCenterX() {
		// One fixed centre serves both rotation and scale, unlike AndEngine, which keeps separate
		// rotation and scale centres that can be set.
		return 0;
	}

	protected float getCenterY() {
		return 0;
	}

	@Override public IEntity getParent() { return mParent; }
	@Override public void setParent(IEntity pParent) { mParent = pParent; }
	@Override public boolean isVisible() { return mVisible; }
	@Override public void setVisible(boolean pVisible) { mVisible = pVisible; }
	@Override public void setIgnoreUpdate(boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	@Override public float getX() { return mX; }
	@Override public float getY() { return mY; }
	@Override public float getScaleX() { return mScaleX; }
	@Override public void setRotation(float pRotation) { mRotation = pRotation; }
	public float getAlpha() { return mAlpha; }
	@Override public void setAlpha(float pAlpha) { mAlpha = pAlpha; }
	@Override public int getTag() { return mTag; }
	@Override public void setTag(int pTag) { mTag = pTag; }
	@Override public Object getUserData() { return mUserData; }
	@Override public void setUserData(Object pUserData) { mUserData = pUserData; }

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	/**
	 * AndEngine also calls onAttached on the child here, and onDetached when detaching; this stub
	 * only sets the parent.
	 */
	@Override
	public void attachChild(IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		if (pEntity == null || !mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		return true;
	}

	/** Detaches the first child with this tag. */
	public IEntity detachChild(int pTag) {
		for (IEntity child : mChildren) {
			if (child.getTag() == pTag) {
				detachChild(child);
				return child;
			}
		}
		return null;
	}

	@Override public int getChildCount() { return mChildren.size(); }
	@Override public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mModifiers.add(pEntityModifier);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public int getUpdateHandlerCount() {
		return mUpdateHandlers.size();
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
		float[] p = mParent == null ? new float[] {pSceneX, pSceneY} : mParent.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		float cx = getCenterX(), cy = getCenterY();
		float dx = p[0] - mX - cx, dy = p[1] - mY - cy;
		double r = Math.toRadians(-mRotation);
		float rx = (float) (dx * Math.cos(r) - dy * Math.sin(r));
		float ry = (float) (dx * Math.sin(r) + dy * Math.cos(r));
		return new float[] {rx / mScaleX + cx, ry / mScaleY + cy};
	}

	/** Modifiers, then update handlers, then children; an ignored entity and its children stand still. */
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mIgnoreUpdate) {
			return;
		}
		for (IEntityModifier modifier : new ArrayList<>(mModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
				mModifiers.remove(modifier);
			}
		}
		for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (IEntity child : new ArrayList<>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Draws this entity and its visible children in attach order, in the parent's space. */
	@Override
	public void onDraw(Canvas pCanvas) {
		if (!mVisible) {
			return;
		}
		pCanvas.save();
		float cx = getCenterX(), cy = getCenterY();
		pCanvas.translate(mX + cx, mY + cy);
		pCanvas.rotate(mRotation);
		pCanvas.scale(mScaleX, mScaleY);
		pCanvas.translate(-cx, -cy);
		draw(pCanvas);
		for (IEntity child : new ArrayList<>(mChildren)) {
			child.onDraw(pCanvas);
		}
		pCanvas.restore();
	}

	/** Draws the entity itself in its local space; a plain entity shows nothing. */
	protected void draw(Canvas pCanvas) {
	}
}
