package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** Stand-in for AndEngine's FileBitmapTextureAtlasSource: an image file and its size. */
public class FileBitmapTextureAtlasSource {
	/**
	 * Only the image size is kept; AndEngine's source also keeps the file so it can load the
	 * bitmap later.
	 */
	private final int[] mSize;

	private FileBitmapTextureAtlasSource(int[] size) {
		mSize = size;
	}

	/** create from a file. */
	public static FileBitmapTextureAtlasSource create(File file) {
		try {
			return new FileBitmapTextureAtlasSource(org.andengine.opengl.texture.region.TextureRegion.readSize(file.getPath(), new FileInputStream(file)));
		} catch (FileNotFoundException e) {
			return new FileBitmapTextureAtlasSource(new int[] {0, 0});
		}
	}

	public int getWidth() {
		return mSize[0];
	}

	public int getHeight() {
		return mSize[1];
	}
}
