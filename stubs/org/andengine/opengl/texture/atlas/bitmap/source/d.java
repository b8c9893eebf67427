package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Stand-in for AndEngine's FileBitmapTextureAtlasSource (obfuscated as
 * org.andengine.opengl.texture.atlas.bitmap.source.d): an image file and its size.
 */
public class d {
	private final int[] mSize;

	private d(int[] size) {
		mSize = size;
	}

	/** create from a file. */
	public static d a(File file) {
		try {
			return new d(org.andengine.opengl.texture.region.TextureRegion.readSize(file.getPath(), new FileInputStream(file)));
		} catch (FileNotFoundException e) {
			return new d(new int[] {0, 0});
		}
	}

	public int getWidth() {
		return mSize[0];
	}

	public int getHeight() {
		return mSize[1];
	}
}
