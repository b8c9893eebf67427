package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's TiledTextureRegion: an image cut into columns and rows of tiles, each
 * tile the region's size.
 */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileCount;

	public TiledTextureRegion(float imageWidth, float imageHeight, int columns, int rows) {
		super(imageWidth / columns, imageHeight / rows);
		mTileCount = columns * rows;
	}

	public int getTileCount() {
		return mTileCount;
	}
}
