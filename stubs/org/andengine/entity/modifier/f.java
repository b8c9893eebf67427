package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/** Stand-in for AndEngine's IEntityModifierListener (obfuscated as org.andengine.entity.modifier.f). */
public interface f {
	/** onModifierFinished. */
	void a(IModifier<IEntity> modifier, IEntity item);

	/** onModifierStarted. */
	void b(IModifier<IEntity> modifier, IEntity item);
}
