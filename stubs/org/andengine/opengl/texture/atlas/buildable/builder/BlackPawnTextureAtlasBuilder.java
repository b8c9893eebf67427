package org.andengine.opengl.texture.atlas.buildable.builder;

/** Stand-in for AndEngine's BlackPawnTextureAtlasBuilder under its plain name. */
public class BlackPawnTextureAtlasBuilder extends a {
	public BlackPawnTextureAtlasBuilder(int sourceSpacing, int sourcePadding, int textureAtlasPadding) {
		super(sourceSpacing, sourcePadding, textureAtlasPadding);
	}
}
