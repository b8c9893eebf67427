package org.andengine.entity.modifier;

import org.andengine.entity.b_2;
import org.andengine.util.modifier.IModifier;

/** Stand-in for AndEngine's IEntityModifierListener (obfuscated as org.andengine.entity.modifier.f). */
public interface f {
	/** onModifierFinished. */
	void a(IModifier<b_2> modifier, b_2 item);

	/** onModifierStarted. */
	void b(IModifier<b_2> modifier, b_2 item);
}
