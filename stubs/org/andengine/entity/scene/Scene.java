package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Scene: the root entity, with the registered touch areas. A touch goes to
 * the most recently registered area whose bounds hold it, then the next, until one handles it. Its
 * frame goes through onManagedUpdate, which a subclass may override.
 */
public class Scene extends org.andengine.entity.Entity {
	private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();

	/** registerTouchArea. */
	public void registerTouchArea(ITouchArea touchArea) {
		mTouchAreas.add(touchArea);
	}

	/** unregisterTouchArea. */
	public void unregisterTouchArea(ITouchArea touchArea) {
		mTouchAreas.remove(touchArea);
	}

	/** One frame for the whole tree. */
	public void runFrame(float secondsElapsed) {
		onManagedUpdate(secondsElapsed);
	}

	/** Hands a scene touch to the touch areas. */
	public boolean onSceneTouchEvent(TouchEvent touchEvent) {
		Object[] areas = mTouchAreas.toArray();
		for (int i = areas.length - 1; i >= 0; i--) {
			ITouchArea area = (ITouchArea) areas[i];
			if (!(area instanceof org.andengine.entity.Entity)) {
				continue;
			}
			org.andengine.entity.Entity entity = (org.andengine.entity.Entity) area;
			if (entity.contains(touchEvent.getX(), touchEvent.getY())) {
				float localX = touchEvent.getX() - (entity.getSceneX() - entity.getWidth() / 2);
				float localY = touchEvent.getY() - (entity.getSceneY() - entity.getHeight() / 2);
				if (area.onAreaTouched(touchEvent, localX, localY)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
	}
}
