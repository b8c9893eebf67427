package org.andengine.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.modifier.EntityModifier;

/**
 * Stand-in for AndEngine's Entity (obfuscated as org.andengine.entity.a_2): a node of the scene
 * tree with a centre position (y up), size, scale, rotation, alpha, visibility and z-index. Each
 * frame a(float) runs its modifiers, its timer handlers and then its children. A child's position
 * is relative to its parent's lower left corner. Nothing is drawn. The lists may be changed from
 * other threads.
 */
public class a_2 implements b_2 {
	protected float mX, mY, mWidth, mHeight;
	protected float mScaleX = 1, mScaleY = 1, mRotation, mAlpha = 1;
	protected boolean mVisible = true;
	protected int mZIndex;
	private a_2 mParent;
	private final List<a_2> mChildren = new CopyOnWriteArrayList<a_2>();
	private final List<org.andengine.engine.handler.timer.TimerHandler> mHandlers = new CopyOnWriteArrayList<org.andengine.engine.handler.timer.TimerHandler>();
	private final List<EntityModifier> mModifiers = new CopyOnWriteArrayList<EntityModifier>();

	public a_2() {
	}

	public a_2(float x, float y, float width, float height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	/** onManagedUpdate: modifiers, timer handlers, then children. */
	protected void a(float secondsElapsed) {
		for (EntityModifier modifier : mModifiers) {
			modifier.a(secondsElapsed, this);
			if (modifier.isFinished()) {
				mModifiers.remove(modifier);
			}
		}
		for (org.andengine.engine.handler.timer.TimerHandler handler : mHandlers) {
			handler.runFrame(secondsElapsed);
		}
		for (a_2 child : mChildren) {
			child.a(secondsElapsed);
		}
	}

	/** attachChild; a child of another parent moves here. */
	public void b(b_2 entity) {
		a_2 child = (a_2) entity;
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
	public void c(b_2 entity) {
		a_2 child = (a_2) entity;
		if (mChildren.remove(child)) {
			child.mParent = null;
		}
	}

	/** sortChildren by z-index, keeping the order of equal ones. */
	public void m() {
		List<a_2> sorted = new java.util.ArrayList<a_2>(mChildren);
		Collections.sort(sorted, new Comparator<a_2>() {
			@Override
			public int compare(a_2 left, a_2 right) {
				return Integer.compare(left.mZIndex, right.mZIndex);
			}
		});
		mChildren.clear();
		mChildren.addAll(sorted);
	}

	/** registerUpdateHandler. */
	public void a(org.andengine.engine.handler.timer.TimerHandler handler) {
		mHandlers.add(handler);
	}

	/** unregisterUpdateHandler. */
	public void b(org.andengine.engine.handler.timer.TimerHandler handler) {
		mHandlers.remove(handler);
	}

	/** registerEntityModifier. */
	public void a(EntityModifier modifier) {
		mModifiers.add(modifier);
	}

	/** clearEntityModifiers. */
	public void o() {
		mModifiers.clear();
	}

	/** setVisible. */
	public void b(boolean visible) {
		mVisible = visible;
	}

	/** setPosition. */
	public void b(float x, float y) {
		mX = x;
		mY = y;
	}

	/** setX. */
	public void b(float x) {
		mX = x;
	}

	/** setY. */
	public void c(float y) {
		mY = y;
	}

	/** getX. */
	public float h() {
		return mX;
	}

	/** getY. */
	public float i() {
		return mY;
	}

	/** setWidth. */
	public void d(float width) {
		mWidth = width;
	}

	/** setHeight. */
	public void e(float height) {
		mHeight = height;
	}

	/** getWidth. */
	public float j() {
		return mWidth;
	}

	/** getHeight. */
	public float k() {
		return mHeight;
	}

	/** setRotation, in degrees. */
	public void f(float degrees) {
		mRotation = degrees;
	}

	/** setScaleX. */
	public void g(float scaleX) {
		mScaleX = scaleX;
	}

	/** setScale. */
	public void h(float scale) {
		mScaleX = scale;
		mScaleY = scale;
	}

	/** setAlpha. */
	public void i(float alpha) {
		mAlpha = alpha;
	}

	/** setZIndex. */
	public void a(int zIndex) {
		mZIndex = zIndex;
	}

	/** setBlendFunction; nothing is drawn. */
	public void a(int sourceFactor, int destinationFactor) {
	}

	/** onAreaTouched: not handled unless overridden. */
	@Override
	public boolean onAreaTouched(org.andengine.input.touch.TouchEvent touchEvent, float localX, float localY) {
		return false;
	}

	/** The centre's x in scene coordinates. */
	public float getSceneX() {
		return mParent == null ? mX : mParent.getSceneX() - mParent.j() / 2 + mX;
	}

	/** The centre's y in scene coordinates. */
	public float getSceneY() {
		return mParent == null ? mY : mParent.getSceneY() - mParent.k() / 2 + mY;
	}

	/** Whether the scaled bounds hold the scene point. */
	public boolean contains(float sceneX, float sceneY) {
		return Math.abs(sceneX - getSceneX()) <= Math.abs(j() * mScaleX) / 2
				&& Math.abs(sceneY - getSceneY()) <= Math.abs(k() * mScaleY) / 2;
	}
}
