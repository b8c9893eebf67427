package org.andengine.entity.modifier;

/** Stand-in for AndEngine's FadeInModifier (obfuscated as org.andengine.entity.modifier.c). */
public class c extends a {
	public c(float duration) {
		super(duration, 0, 1);
	}
}
