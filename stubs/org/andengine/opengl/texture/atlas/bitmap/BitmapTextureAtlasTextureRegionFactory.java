/*
 * Regions are only sized from the image, and the atlas and tile offsets are ignored, unlike
 * AndEngine, which places each region in its atlas.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions from asset images,
 * named under one global base path.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sBasePath = "";

	/** setAssetBasePath. */
	public static void setAssetBasePath(String basePath) {
		sBasePath = basePath;
	}

	/** createFromAsset into a buildable atlas. */
	public static org.andengine.opengl.texture.region.TextureRegion createFromAsset(BuildableBitmapTextureAtlas atlas, AssetManager assets, String name) {
		int[] size = readAsset(assets, name);
		return new org.andengine.opengl.texture.region.TextureRegion(size[0], size[1]);
	}

	/** createTiledFromAsset. */
	public static org.andengine.opengl.texture.region.TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context, String name, int x, int y, int columns,
			int rows) {
		int[] size = readAsset(context.getAssets(), name);
		return new org.andengine.opengl.texture.region.TiledTextureRegion(size[0], size[1], columns, rows);
	}

	private static int[] readAsset(AssetManager assets, String name) {
		String path = sBasePath + name;
		try {
			return org.andengine.opengl.texture.region.TextureRegion.readSize(path, assets.open(path));
		} catch (IOException e) {
			android.util.Log.e("AndEngine", "Failed loading Bitmap " + path, e);
			return new int[] {0, 0};
		}
	}
}
