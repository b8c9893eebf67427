package org.andengine.entity.modifier;

/** Stand-in for AndEngine's FadeInModifier. */
public class FadeInModifier extends AlphaModifier {
	public FadeInModifier(float duration) {
		super(duration, 0, 1);
	}
}
