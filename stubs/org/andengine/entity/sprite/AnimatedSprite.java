package org.andengine.entity.sprite;

/** Stand-in for AndEngine's AnimatedSprite under its plain name; the behaviour is in a_2. */
public class AnimatedSprite extends a_2 {
	public AnimatedSprite(float x, float y, float width, float height, org.andengine.opengl.texture.region.TiledTextureRegion tiledTextureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height, tiledTextureRegion, vertexBufferObjectManager);
	}
}
