package org.andengine.entity.modifier;

/** Stand-in for AndEngine's FadeOutModifier. */
public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(float duration) {
		super(duration, 1, 0);
	}
}
