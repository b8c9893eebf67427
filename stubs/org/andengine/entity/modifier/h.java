package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's SequenceEntityModifier (obfuscated as org.andengine.entity.modifier.h):
 * runs its modifiers one after another.
 */
public class h extends EntityModifier {
	private final EntityModifier[] mModifiers;
	private int mCurrent;

	public h(EntityModifier... modifiers) {
		super(0, null);
		mModifiers = modifiers;
	}

	@Override
	public void a(float secondsElapsed, IEntity item) {
		while (mCurrent < mModifiers.length) {
			mModifiers[mCurrent].a(secondsElapsed, item);
			if (!mModifiers[mCurrent].isFinished()) {
				return;
			}
			mCurrent++;
			secondsElapsed = 0;
		}
		super.a(secondsElapsed, item);
	}

	@Override
	protected void apply(org.andengine.entity.Entity entity, float progress) {
	}
}
