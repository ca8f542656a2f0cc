// Stand-in for the AndEngine engine: runs modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	/**
	 * An empty list is accepted here and fails at the first update; AndEngine throws
	 * IllegalArgumentException when it is made.
	 */
	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	/** Time left over when one step ends goes on to the next step in the same tick. */
	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float left = pSecondsElapsed;
		while (!mFinished) {
			IEntityModifier current = mModifiers[mCurrent];
			left -= current.onUpdate(left, pItem);
			if (!current.isFinished()) {
				break;
			}
			if (++mCurrent == mModifiers.length) {
				finish(pItem);
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
		mCurrent = 0;
		mFinished = false;
	}
}
