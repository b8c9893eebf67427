package org.andengine.entity.modifier;

/** Stand-in for AndEngine's MoveModifier (obfuscated as org.andengine.entity.modifier.g). */
public class g extends EntityModifier {
	private final float mFromX, mFromY, mToX, mToY;

	public g(float duration, float fromX, float fromY, float toX, float toY) {
		this(duration, fromX, fromY, toX, toY, null);
	}

	public g(float duration, float fromX, float fromY, float toX, float toY, f listener) {
		super(duration, listener);
		mFromX = fromX;
		mFromY = fromY;
		mToX = toX;
		mToY = toY;
	}

	@Override
	protected void apply(org.andengine.entity.Entity entity, float progress) {
		entity.setPosition(between(mFromX, mToX, progress), between(mFromY, mToY, progress));
	}
}
