package org.andengine.opengl.texture.atlas.bitmap;

/** Stand-in for AndEngine's BitmapTextureAtlas under its plain name; the behaviour is in a. */
public class BitmapTextureAtlas extends a {
	public BitmapTextureAtlas(org.andengine.opengl.texture.TextureManager textureManager, int width, int height,
			org.andengine.opengl.texture.f options) {
		super(textureManager, width, height, options);
	}
}
