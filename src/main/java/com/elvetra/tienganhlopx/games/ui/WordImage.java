/*
 * Shows one word picture as a 150 by 150 sprite. The image comes from app storage when a file for
 * avatarUrl is found, and from the bundled gfx/singer_avatar.jpg asset otherwise. The constructor
 * puts the chosen image into its own 1024 by 1024 atlas, then builds and loads it. show attaches
 * the sprite and registers it as a touch area, and enable and disable switch that registration
 * together with visibility.
 */
package com.elvetra.tienganhlopx.games.ui;

import com.elvetra.libs.common.StorageUtils;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.vocabfrog.EchTuVungResources;

import java.io.File;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class WordImage extends GameScene {

	private org.andengine.entity.sprite.Sprite sprite;
	/**
	 * Each instance owns its atlas. In the fallback path it is replaced by a new atlas that holds
	 * only the bundled asset.
	 */
	org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas atlas;
	org.andengine.opengl.texture.region.TextureRegion textureRegion;
	public WordImage(Engine engine, final BaseGameActivity parentActivity,
			org.andengine.entity.scene.Scene vbManager, 
			final BaseGameActivity activity,
			org.andengine.opengl.vbo.VertexBufferObjectManager vbom, 
			EchTuVungResources resources,
			String avatarUrl) {

		this.engine = engine;
		this.vertexBufferManager = vbManager;
		this.activity = activity;
		this.atlas = new org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, org.andengine.opengl.texture.TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The base path is static on the region factory, so "singer_avatar.jpg" below resolves
		// under gfx/, and the path stays set for later createFromAsset calls.
		org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// A null result from findFile picks the bundled asset.
		File imageFile = StorageUtils.findFile(activity,"data"+File.separator+ "13_v1"+File.separator+"image_word",avatarUrl);
		// avatar exists
		if (imageFile!= null) {
			org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource assetBitmapTextureAtlasSource =  
					org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource.create(imageFile);
			textureRegion = org.andengine.opengl.texture.region.TextureRegionFactory.extractFromTexture(this.atlas, assetBitmapTextureAtlasSource, 0,0, false);
		}
		else
		{
			textureRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas, activity.getAssets(), "singer_avatar.jpg");
		}
		// If building or load() fails for a stored picture, the bundled image is used instead, so
		// construction always reaches the sprite with textureRegion already set.
		try {
			this.atlas.build(new org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder(2, 0, 2));
			this.atlas.load();
		}
		catch (Exception e) {
			// Only a failure with a stored file gets a retry. If the asset retry fails too, the
			// exception is swallowed.
			if (imageFile != null) {
				this.atlas = new org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, org.andengine.opengl.texture.TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				textureRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.atlas, activity.getAssets(), "singer_avatar.jpg");
				try {
					this.atlas.build(new org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder(2, 0, 2));
					this.atlas.load();
				}
				catch (Exception e2) {
					// ignore
				}
			}
		}
		// show puts the sprite back at this same 363, 650 before attaching it.
		sprite = new org.andengine.entity.sprite.Sprite(363, 650, (float) 150, (float) 150, textureRegion, vbom);
	}


	public void show() {
		sprite.setPosition(363, 650);
		vertexBufferManager.attachChild(this.sprite);
		vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) this.sprite);
	}
	public void setVisible(boolean b) {
		this.sprite.setVisible(b);		
	}

	public void enable(){
		vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) this.sprite);
		sprite.setVisible(true);
	}

	/**
	 * Unregistering as well as hiding keeps a hidden picture out of touch handling until enable
	 * runs.
	 */
	public void disable(){
		vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) this.sprite);
		sprite.setVisible(false);
	}
}
