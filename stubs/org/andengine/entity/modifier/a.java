package org.andengine.entity.modifier;

/** Stand-in for AndEngine's AlphaModifier (obfuscated as org.andengine.entity.modifier.a). */
public class a extends EntityModifier {
	private final float mFrom, mTo;

	public a(float duration, float fromAlpha, float toAlpha) {
		super(duration, null);
		mFrom = fromAlpha;
		mTo = toAlpha;
	}

	@Override
	protected void apply(org.andengine.entity.Entity entity, float progress) {
		entity.setAlpha(between(mFrom, mTo, progress));
	}
}
