package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another. */
public class SequenceEntityModifier extends EntityModifier {
	private final EntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(EntityModifier... modifiers) {
		super(0, null);
		mModifiers = modifiers;
	}

	@Override
	public void onUpdate(float secondsElapsed, IEntity item) {
		while (mCurrent < mModifiers.length) {
			mModifiers[mCurrent].onUpdate(secondsElapsed, item);
			if (!mModifiers[mCurrent].isFinished()) {
				return;
			}
			mCurrent++;
			// Any time left over when a modifier finishes is dropped here, unlike AndEngine, which
			// carries it into the next modifier.
			secondsElapsed = 0;
		}
		super.onUpdate(secondsElapsed, item);
	}

	@Override
	protected void apply(org.andengine.entity.Entity entity, float progress) {
	}
}
