package org.andengine.opengl.texture.atlas.buildable.builder;

/**
 * Stand-in for AndEngine's BlackPawnTextureAtlasBuilder. Regions are sizes only, so it places
 * nothing.
 */
public class BlackPawnTextureAtlasBuilder {
	public BlackPawnTextureAtlasBuilder(int sourceSpacing, int sourcePadding, int textureAtlasPadding) {
	}
}
