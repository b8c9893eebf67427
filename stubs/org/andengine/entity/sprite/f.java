package org.andengine.entity.sprite;

/**
 * Stand-in for AndEngine's Sprite (obfuscated as org.andengine.entity.sprite.f): an entity showing
 * a texture region, sized from the region unless a size is given. Nothing is drawn.
 */
public class f extends org.andengine.entity.a_2 {
	/** A constant the games read and do not use. */
	public static final int R = 0;

	protected final org.andengine.opengl.texture.a.b mTextureRegion;

	public f(float x, float y, org.andengine.opengl.texture.a.b textureRegion, org.andengine.opengl.vbo.d vertexBufferObjectManager) {
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, vertexBufferObjectManager);
	}

	public f(float x, float y, float width, float height, org.andengine.opengl.texture.a.b textureRegion,
			org.andengine.opengl.vbo.d vertexBufferObjectManager) {
		super(x, y, width, height);
		mTextureRegion = textureRegion;
	}
}
