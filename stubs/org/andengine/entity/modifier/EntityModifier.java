// Stand-in for the AndEngine engine: the base of the entity modifiers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	protected boolean mFinished;
	private boolean mAutoUnregisterWhenFinished = true;

	@Override public boolean isFinished() { return mFinished; }
	@Override public boolean isAutoUnregisterWhenFinished() { return mAutoUnregisterWhenFinished; }

	@Override
	public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished) {
		mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}

	protected void finish(IEntity pItem) {
		mFinished = true;
		onModifierFinished(pItem);
	}

	/** Called once when the modifier ends. */
	protected void onModifierFinished(IEntity pItem) {
	}
}
