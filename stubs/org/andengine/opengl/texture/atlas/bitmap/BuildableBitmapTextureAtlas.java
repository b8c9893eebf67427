package org.andengine.opengl.texture.atlas.bitmap;

/** Stand-in for AndEngine's BuildableBitmapTextureAtlas under its plain name; the behaviour is in c. */
public class BuildableBitmapTextureAtlas extends c {
	public BuildableBitmapTextureAtlas(org.andengine.opengl.texture.TextureManager textureManager, int width, int height,
			org.andengine.opengl.texture.bitmap.BitmapTextureFormat format, org.andengine.opengl.texture.f options) {
		super(textureManager, width, height, format, options);
	}
}
