package org.andengine.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.modifier.EntityModifier;

/**
 * Stand-in for AndEngine's Entity: a node of the scene tree with a centre position (y up), size,
 * scale, rotation, alpha, visibility and z-index. Each frame onManagedUpdate(float) runs its
 * modifiers, its timer handlers and then its children. A child's position is relative to its
 * parent's lower left corner. Nothing is drawn. The lists may be changed from other threads.
 */
public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	protected float mScaleX = 1, mScaleY = 1, mRotation, mAlpha = 1;
	protected boolean mVisible = true;
	protected int mZIndex;
	private Entity mParent;
	private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
	private final List<org.andengine.engine.handler.timer.TimerHandler> mHandlers = new CopyOnWriteArrayList<org.andengine.engine.handler.timer.TimerHandler>();
	private final List<EntityModifier> mModifiers = new CopyOnWriteArrayList<EntityModifier>();

	public Entity() {
	}

	public Entity(float x, float y, float width, float height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	/** onManagedUpdate: modifiers, timer handlers, then children. */
	protected void onManagedUpdate(float secondsElapsed) {
		for (EntityModifier modifier : mModifiers) {
			modifier.onUpdate(secondsElapsed, this);
			if (modifier.isFinished()) {
				mModifiers.remove(modifier);
			}
		}
		for (org.andengine.engine.handler.timer.TimerHandler handler : mHandlers) {
			handler.runFrame(secondsElapsed);
		}
		for (Entity child : mChildren) {
			child.onManagedUpdate(secondsElapsed);
		}
	}

	/** attachChild; a child of another parent moves here. */
	public void attachChild(IEntity entity) {
		Entity child = (Entity) entity;
		if (child.mParent == this) {
			return;
		}
		if (child.mParent != null) {
			child.mParent.mChildren.remove(child);
		}
		child.mParent = this;
		mChildren.add(child);
	}

	/** detachChild. */
	public void detachChild(IEntity entity) {
		Entity child = (Entity) entity;
		if (mChildren.remove(child)) {
			child.mParent = null;
		}
	}

	/** sortChildren by z-index, keeping the order of equal ones. */
	public void sortChildren() {
		List<Entity> sorted = new java.util.ArrayList<Entity>(mChildren);
		Collections.sort(sorted, new Comparator<Entity>() {
			@Override
			public int compare(Entity left, Entity right) {
				return Integer.compare(left.mZIndex, right.mZIndex);
			}
		});
		mChildren.clear();
		mChildren.addAll(sorted);
	}

	/** registerUpdateHandler. */
	public void registerUpdateHandler(org.andengine.engine.handler.timer.TimerHandler handler) {
		mHandlers.add(handler);
	}

	/** unregisterUpdateHandler. */
	public void unregisterUpdateHandler(org.andengine.engine.handler.timer.TimerHandler handler) {
		mHandlers.remove(handler);
	}

	/** registerEntityModifier. */
	public void registerEntityModifier(EntityModifier modifier) {
		mModifiers.add(modifier);
	}

	/** clearEntityModifiers. */
	public void clearEntityModifiers() {
		mModifiers.clear();
	}

	/** setVisible. */
	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	/** setPosition. */
	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	/** setX. */
	public void setX(float x) {
		mX = x;
	}

	/** setY. */
	public void setY(float y) {
		mY = y;
	}

	/** getX. */
	public float getX() {
		return mX;
	}

	/** getY. */
	public float getY() {
		return mY;
	}

	/** setWidth. */
	public void setWidth(float width) {
		mWidth = width;
	}

	/** setHeight. */
	public void setHeight(float height) {
		mHeight = height;
	}

	/** getWidth. */
	public float getWidth() {
		return mWidth;
	}

	/** getHeight. */
	public float getHeight() {
		return mHeight;
	}

	/** setRotation, in degrees. */
	public void setRotation(float degrees) {
		mRotation = degrees;
	}

	/** setScaleX. */
	public void setScaleX(float scaleX) {
		mScaleX = scaleX;
	}

	/** setScale. */
	public void setScale(float scale) {
		mScaleX = scale;
		mScaleY = scale;
	}

	/** setAlpha. */
	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	/** setZIndex. */
	public void setZIndex(int zIndex) {
		mZIndex = zIndex;
	}

	/** setBlendFunction; nothing is drawn. */
	public void setBlendFunction(int sourceFactor, int destinationFactor) {
	}

	/** onAreaTouched: not handled unless overridden. */
	@Override
	public boolean onAreaTouched(org.andengine.input.touch.TouchEvent touchEvent, float localX, float localY) {
		return false;
	}

	/** The centre's x in scene coordinates. */
	public float getSceneX() {
		return mParent == null ? mX : mParent.getSceneX() - mParent.getWidth() / 2 + mX;
	}

	/** The centre's y in scene coordinates. */
	public float getSceneY() {
		return mParent == null ? mY : mParent.getSceneY() - mParent.getHeight() / 2 + mY;
	}

	/** Whether the scaled bounds hold the scene point. */
	public boolean contains(float sceneX, float sceneY) {
		return Math.abs(sceneX - getSceneX()) <= Math.abs(getWidth() * mScaleX) / 2
				&& Math.abs(sceneY - getSceneY()) <= Math.abs(getHeight() * mScaleY) / 2;
	}
}
