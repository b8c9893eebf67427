package org.andengine.entity.modifier;

/** Stand-in for AndEngine's ScaleModifier (obfuscated as org.andengine.entity.modifier.i). */
public class i extends EntityModifier {
	private final float mFrom, mTo;

	public i(float duration, float fromScale, float toScale) {
		super(duration, null);
		mFrom = fromScale;
		mTo = toScale;
	}

	@Override
	protected void apply(org.andengine.entity.Entity entity, float progress) {
		entity.setScale(between(mFrom, mTo, progress));
	}
}
