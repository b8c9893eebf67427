package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Sprite: an entity showing a texture region, sized from the region unless
 * a size is given. Nothing is drawn. A touch goes to onAreaTouched(TouchEvent, float, float),
 * which a subclass may override.
 */
public class Sprite extends org.andengine.entity.Entity {
	/** A constant the games read and do not use. */
	public static final int R = 0;

	protected final org.andengine.opengl.texture.region.TextureRegion mTextureRegion;

	public Sprite(float x, float y, org.andengine.opengl.texture.region.TextureRegion textureRegion, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, vertexBufferObjectManager);
	}

	public Sprite(float x, float y, float width, float height, org.andengine.opengl.texture.region.TextureRegion textureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height);
		mTextureRegion = textureRegion;
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) {
		return false;
	}
}
