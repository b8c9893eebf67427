package org.andengine.entity.a;

/** Stand-in for AndEngine's ITouchArea (obfuscated as org.andengine.entity.a.d). */
public interface d {
	/** onAreaTouched, with the touch in the area's local coordinates. */
	boolean a(org.andengine.input.a.a_2 touchEvent, float localX, float localY);
}
