// Stand-in for the AndEngine engine: a modifier moving one value linearly from one number to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Moves the value linearly only; AndEngine's span modifiers also accept an ease function.
 */
public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	private final float mDuration, mFrom, mTo;
	private float mSecondsElapsed;

	public SingleValueSpanEntityModifier(float pDuration, float pFrom, float pTo) {
		mDuration = pDuration;
		mFrom = pFrom;
		mTo = pTo;
	}

	protected abstract void onSetValue(IEntity pItem, float pValue);

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		onSetValue(pItem, mDuration <= 0 ? mTo : mFrom + (mTo - mFrom) * mSecondsElapsed / mDuration);
		if (mSecondsElapsed >= mDuration) {
			finish(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
