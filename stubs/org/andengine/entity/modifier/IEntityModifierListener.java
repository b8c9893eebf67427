package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/** Stand-in for AndEngine's IEntityModifierListener. */
public interface IEntityModifierListener {
	/** onModifierFinished. */
	void onModifierFinished(IModifier<IEntity> modifier, IEntity item);

	/** onModifierStarted. */
	void onModifierStarted(IModifier<IEntity> modifier, IEntity item);
}
