package org.andengine.entity.modifier;

/** Stand-in for AndEngine's MoveModifier. */
public class MoveModifier extends EntityModifier {
	private final float mFromX, mFromY, mToX, mToY;

	public MoveModifier(float duration, float fromX, float fromY, float toX, float toY) {
		this(duration, fromX, fromY, toX, toY, null);
	}

	public MoveModifier(float duration, float fromX, float fromY, float toX, float toY, IEntityModifierListener listener) {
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
