package org.andengine.opengl.texture.a;

/**
 * Stand-in for AndEngine's TiledTextureRegion (obfuscated as org.andengine.opengl.texture.a.c):
 * an image cut into columns and rows of tiles, each tile the region's size.
 */
public class c extends b {
	private final int mTileCount;

	public c(float imageWidth, float imageHeight, int columns, int rows) {
		super(imageWidth / columns, imageHeight / rows);
		mTileCount = columns * rows;
	}

	public int getTileCount() {
		return mTileCount;
	}
}
