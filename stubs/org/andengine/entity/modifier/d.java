package org.andengine.entity.modifier;

/** Stand-in for AndEngine's FadeOutModifier (obfuscated as org.andengine.entity.modifier.d). */
public class d extends a {
	public d(float duration) {
		super(duration, 1, 0);
	}
}
