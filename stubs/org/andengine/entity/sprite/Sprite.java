package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Sprite under its plain name; the behaviour is in f. A touch goes to
 * a(TouchEvent, float, float), which a subclass may override.
 */
public class Sprite extends f {
	public Sprite(float x, float y, org.andengine.opengl.texture.a.b textureRegion, org.andengine.opengl.vbo.d vertexBufferObjectManager) {
		super(x, y, textureRegion, vertexBufferObjectManager);
	}

	public Sprite(float x, float y, float width, float height, org.andengine.opengl.texture.a.b textureRegion,
			org.andengine.opengl.vbo.d vertexBufferObjectManager) {
		super(x, y, width, height, textureRegion, vertexBufferObjectManager);
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 touchEvent, float localX, float localY) {
		return a((TouchEvent) touchEvent, localX, localY);
	}

	/** onAreaTouched. */
	public boolean a(TouchEvent touchEvent, float localX, float localY) {
		return false;
	}
}
