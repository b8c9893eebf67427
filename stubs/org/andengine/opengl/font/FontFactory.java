package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Stand-in for AndEngine's FontFactory: fonts from asset font files under one global base path. A
 * missing file fails as Typeface does.
 */
public class FontFactory {
	private static String sBasePath = "";

	/** setAssetBasePath. */
	public static void setAssetBasePath(String basePath) {
		sBasePath = basePath;
	}

	/** createFromAsset. */
	public static Font createFromAsset(FontManager fontManager, org.andengine.opengl.texture.TextureManager textureManager, int width,
			int height, org.andengine.opengl.texture.TextureOptions options, AssetManager assets, String file, float size,
			boolean antialias, int color) {
		try {
			assets.open(sBasePath + file).close();
		} catch (IOException e) {
			throw new RuntimeException("Font asset not found " + sBasePath + file, e);
		}
		return new Font(size, color);
	}
}
