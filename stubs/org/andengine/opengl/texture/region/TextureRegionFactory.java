package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's TextureRegionFactory.
 */
public class TextureRegionFactory {
	/** extractFromTexture: a region of the source's image. */
	public static TextureRegion extractFromTexture(org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas atlas,
			org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource source, int x, int y, boolean rotated) {
		return new TextureRegion(source.getWidth(), source.getHeight());
	}
}
