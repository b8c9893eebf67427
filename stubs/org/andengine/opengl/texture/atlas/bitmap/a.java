package org.andengine.opengl.texture.atlas.bitmap;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas (obfuscated as
 * org.andengine.opengl.texture.atlas.bitmap.a). Regions are sizes only; load and unload keep a flag.
 */
public class a {
	private boolean mLoaded;

	public a(org.andengine.opengl.texture.TextureManager textureManager, int width, int height,
			org.andengine.opengl.texture.f options) {
	}

	/** load. */
	public void f() {
		mLoaded = true;
	}

	/** unload. */
	public void g() {
		mLoaded = false;
	}
}
