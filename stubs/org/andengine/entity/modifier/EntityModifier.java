package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/**
 * Stand-in for AndEngine's IEntityModifier: runs for a duration on the entity it is registered on,
 * setting a value from the part of the duration passed. Its listener hears onModifierStarted(...)
 * when it starts and onModifierFinished(...) when it ends.
 */
public abstract class EntityModifier implements IModifier<IEntity> {
	protected final float mDuration;
	private final IEntityModifierListener mListener;
	private float mElapsed;
	private boolean mStarted, mFinished;

	protected EntityModifier(float duration, IEntityModifierListener listener) {
		mDuration = duration;
		mListener = listener;
	}

	/** onUpdate, one frame. */
	public void onUpdate(float secondsElapsed, IEntity item) {
		if (mFinished) {
			return;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, item);
			}
		}
		mElapsed += secondsElapsed;
		float progress = mDuration <= 0 ? 1 : Math.min(1, mElapsed / mDuration);
		apply((org.andengine.entity.Entity) item, progress);
		if (progress >= 1) {
			mFinished = true;
			if (mListener != null) {
				mListener.onModifierFinished(this, item);
			}
		}
	}

	public boolean isFinished() {
		return mFinished;
	}

	/** Sets the entity's value for the given part (0 to 1) of the duration. */
	protected abstract void apply(org.andengine.entity.Entity entity, float progress);

	protected static float between(float from, float to, float progress) {
		return from + (to - from) * progress;
	}
}
