package org.andengine.entity.modifier;

/** Stand-in for AndEngine's AlphaModifier. */
public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(float duration, float fromAlpha, float toAlpha) {
		super(duration, null);
		mFrom = fromAlpha;
		mTo = toAlpha;
	}

	@Override
	protected void apply(org.andengine.entity.Entity entity, float progress) {
		entity.setAlpha(between(mFrom, mTo, progress));
	}
}
