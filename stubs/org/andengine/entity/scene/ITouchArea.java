package org.andengine.entity.scene;

/** Stand-in for AndEngine's ITouchArea. */
public interface ITouchArea {
	/** onAreaTouched, with the touch in the area's local coordinates. */
	boolean onAreaTouched(org.andengine.input.touch.TouchEvent touchEvent, float localX, float localY);
}
