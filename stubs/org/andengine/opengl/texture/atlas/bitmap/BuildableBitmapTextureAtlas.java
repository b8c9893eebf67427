package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

/**
 * Stand-in for AndEngine's BuildableBitmapTextureAtlas. Regions are sizes only, so building places
 * nothing.
 */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	public BuildableBitmapTextureAtlas(org.andengine.opengl.texture.TextureManager textureManager, int width, int height,
			org.andengine.opengl.texture.bitmap.BitmapTextureFormat format, org.andengine.opengl.texture.TextureOptions options) {
		// The format argument is dropped here; AndEngine passes it on as the atlas's pixel format.
		super(textureManager, width, height, options);
	}

	/** build. */
	public void build(org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder builder)
			throws ITextureAtlasBuilder.TextureAtlasBuilderException {
	}
}
