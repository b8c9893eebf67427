package org.andengine.entity.modifier;

/** Stand-in for AndEngine's ScaleModifier. */
public class ScaleModifier extends EntityModifier {
	private final float mFrom, mTo;

	public ScaleModifier(float duration, float fromScale, float toScale) {
		super(duration, null);
		mFrom = fromScale;
		mTo = toScale;
	}

	@Override
	protected void apply(org.andengine.entity.Entity entity, float progress) {
		entity.setScale(between(mFrom, mTo, progress));
	}
}
