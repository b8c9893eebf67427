/*
 * Holds the textures for the pre-game countdown: the constructor makes a 1024×1024 RGBA atlas and
 * points the global asset path at "gfx/start/". loadReadyFrames then fills the four frames from
 * that folder, so it needs to run while that path is still set.
 */
package com.elvetra.tienganhlopx.games;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class CountdownTextures {
	protected BaseGameActivity activity;
	protected BuildableBitmapTextureAtlas textureAtlas;
	public TextureRegion[] readyFrames = new TextureRegion[4];
	
	public CountdownTextures(BaseGameActivity activity) {
		this.activity = activity;
		
		textureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, org.andengine.opengl.texture.TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
	}
	
	protected void loadReadyFrames() {
		// Stops one short of the end so the last slot gets the "go" image; with four slots this
		// loads Ready1, Ready2 and Ready3.
		for (int i = 0; i < readyFrames.length - 1; i++) {
			readyFrames[i] = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "Ready" + String.valueOf(i + 1) + ".png");
		}
		
		readyFrames[readyFrames.length - 1] = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "ReadyGo.png");
	}
}
