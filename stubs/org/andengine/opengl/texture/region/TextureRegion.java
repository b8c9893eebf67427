package org.andengine.opengl.texture.region;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

/**
 * Stand-in for AndEngine's TextureRegion: only the size of the image it was made from. An image
 * that can't be read gives size 0, as the engine logs and goes on.
 */
public class TextureRegion {
	private final float mWidth, mHeight;

	public TextureRegion(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	/** Width and height of the image in the stream, which is closed; {0, 0} when unreadable. */
	public static int[] readSize(String name, InputStream in) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (in == null) {
			return new int[] {0, 0};
		}
		try {
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			Log.e("AndEngine", "Failed loading Bitmap " + name, e);
		}
		return new int[] {Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
	}
}
