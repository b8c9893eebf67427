package org.andengine.opengl.texture.atlas.buildable.builder;

/**
 * Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (obfuscated as
 * org.andengine.opengl.texture.atlas.buildable.builder.a). Regions are sizes only, so it places
 * nothing.
 */
public class a {
	public a(int sourceSpacing, int sourcePadding, int textureAtlasPadding) {
	}
}
