package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

/**
 * Stand-in for AndEngine's BuildableBitmapTextureAtlas (obfuscated as
 * org.andengine.opengl.texture.atlas.bitmap.c). Regions are sizes only, so building places nothing.
 */
public class c extends a {
	public c(org.andengine.opengl.texture.TextureManager textureManager, int width, int height,
			org.andengine.opengl.texture.bitmap.BitmapTextureFormat format, org.andengine.opengl.texture.f options) {
		super(textureManager, width, height, options);
	}

	/** build. */
	public void a(org.andengine.opengl.texture.atlas.buildable.builder.a builder)
			throws ITextureAtlasBuilder.TextureAtlasBuilderException {
	}
}
