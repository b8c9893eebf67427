package org.andengine.opengl.texture.atlas.bitmap;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas. Regions are sizes only; load and unload keep a flag.
 */
public class BitmapTextureAtlas {
	private boolean mLoaded;

	public BitmapTextureAtlas(org.andengine.opengl.texture.TextureManager textureManager, int width, int height,
			org.andengine.opengl.texture.TextureOptions options) {
	}

	/** load. */
	public void load() {
		mLoaded = true;
	}

	/** unload. */
	public void unload() {
		mLoaded = false;
	}
}
