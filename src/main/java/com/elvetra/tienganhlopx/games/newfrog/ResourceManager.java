/*
 * Loads and releases the game's textures and fonts, and exposes them as public fields for the
 * scene objects. The constructor creates the shared 1024x1024 atlas and points the texture factory
 * at gfx/start/. loadAll then loads textures before fonts, and unload frees both. Texture regions
 * can only be drawn once their atlases are built and loaded at the end of loadTextures. The
 * factory's asset base path is global state, so each group of createFromAsset calls depends on the
 * setAssetBasePath call before it.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import android.content.res.Resources;

import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameResourceIds;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ResourceManager{

	protected NewFrogActivity activity;
	protected BuildableBitmapTextureAtlas atlas;
	public Engine engine;
	public VertexBufferObjectManager vboManager;
	public org.andengine.opengl.font.Font scoreFont;
	public org.andengine.opengl.font.Font exitPauseFont;
	public org.andengine.opengl.font.Font questionFont, answerFont;
	public org.andengine.opengl.font.Font letterFont, bigLetterFont;
	public org.andengine.opengl.texture.region.TiledTextureRegion frogAnimRegion;
	public org.andengine.opengl.texture.region.TextureRegion  leafTexture ,
				frogFailTexture, frogLifeTexture,
				backgroundTexture,backButtonTexture,
				scoreBannerTexture, endGameBannerTexture,
				wordButtonTexture;
	public org.andengine.opengl.texture.region.TextureRegion soundQuestionTexture;
	/**
	 * Slots 0 to 2 hold the numbered countdown images and slot 3 holds the final go image.
	 */
	public org.andengine.opengl.texture.region.TextureRegion[] readyTextures = new org.andengine.opengl.texture.region.TextureRegion[4];
	public int letterColor;
	private BitmapTextureAtlas frogAtlas;
	private BuildableBitmapTextureAtlas backgroundAtlas;
	/**
	 * These defaults apply unless setLetterFontSize runs before loadFonts.
	 */
	private float bigLetterFontSize = 22;
	private float letterFontSize =  20;
	private float questionFontSize = 20;

	public ResourceManager(NewFrogActivity activityRef, Engine engineRef, VertexBufferObjectManager pVertexBufferObjectManager) {
		activity = activityRef;
		atlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024,
				BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
		this.engine = engineRef;
		this.vboManager = pVertexBufferObjectManager;
	}
	
	/**
	 * Must run before loadFonts, which reads these sizes when it creates the fonts. For example,
	 * size 20 gives a letter size of 20 and a big-letter and question size of 22 (20 × 1.1). The
	 * answer font also uses the question size.
	 */
	public void setLetterFontSize(int size){
		this.letterFontSize = size;
		this.bigLetterFontSize = this.questionFontSize = (float) (size * 1.1);
	}
	public void loadFonts() {
		FontFactory.setAssetBasePath("font/");
		Resources r = activity.getResources();

		// Each font gets its own 256x256 texture, with antialiasing on and a colour from the app
		// resources. Its size comes from GameConfig or from the fields above.
		scoreFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(),
				"FreeSansBold.ttf", GameConfig.scoreFontSize, true,
				r.getColor(GameResourceIds.game_ech_txtScore));
		scoreFont.load();
		
		questionFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(),
				"FreeSansBold.ttf", questionFontSize, true,
				r.getColor(GameResourceIds.game_ech_txtQuestion));
		questionFont.load();
		
		answerFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(),
				"FreeSansBold.ttf", questionFontSize, true,
				r.getColor(GameResourceIds.game_ech_txtAnswer));
		answerFont.load();
		bigLetterFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(),
				"FreeSansBold.ttf", bigLetterFontSize, true,
				r.getColor(GameResourceIds.game_ech_txtLetter));
		bigLetterFont.load();
		letterFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(),
				"FreeSansBold.ttf", letterFontSize, true,
				r.getColor(GameResourceIds.game_ech_txtLetter));
		letterFont.load();
		// Uses the same colour resource as the two letter fonts, kept as a plain int for callers.
		letterColor = r.getColor(GameResourceIds.game_ech_txtLetter);
		exitPauseFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(),
				"FreeSansBold.ttf", GameConfig.exitPauseFontSize, true,
				r.getColor(GameResourceIds.game_ech_txtExitPauseScene));
		exitPauseFont.load();
		
	}

	private void unloadFonts() {

		scoreFont.unload();
		questionFont.unload();
		answerFont.unload();
		bigLetterFont.unload();
		letterFont.unload();
		exitPauseFont.unload();
	}
	
	
	protected void loadTextures(){
		// The loop stops one short of the array, so Ready1.png to Ready3.png fill slots 0 to 2.
		// These files load from gfx/start/, set in the constructor, so a second call would look
		// under the gfx/end/ path left by the first run unless the path is reset in between.
		for (int i = 0; i < readyTextures.length-1; i++) {
			readyTextures[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					atlas, activity.getAssets(),"Ready"+(i+1)+".png");
		}
		readyTextures[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(),"ReadyGo.png");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/echtuvung/");
		// The frog sheet gets its own plain atlas, loaded immediately. Its region is cut from
		// (0,0) into a 4x4 grid of 16 frames indexed 0 to 15, which WordTile relies on.
		frogAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 2048, 2048,
				  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		frogAtlas.load();
		frogAnimRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(frogAtlas, activity, "frog_anim.png", 0, 0, 4, 4);
		// The background goes in a separate 2048x2048 buildable atlas, apart from the shared
		// 1024x1024 one.
		backgroundAtlas = new BuildableBitmapTextureAtlas(
				activity.getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				backgroundAtlas, activity.getAssets(),
				"bg_echtuvung.png");
		leafTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(),"leaf.png");
		frogFailTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(),"frog_fail.png");
		frogLifeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(),"frog_life.png");
		wordButtonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(),"btn_word_blue_trans.png");
		// After this switch the next regions come from gfx/header/, but they still go into the
		// shared atlas.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
		backButtonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(), "button_back.png");
		scoreBannerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(),"score_banner.png");
		soundQuestionTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(),"sound_question.png");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
		endGameBannerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				atlas, activity.getAssets(),"EndGameBanner.png");
		// A buildable atlas must be built, which packs its regions with spacing and padding,
		// before it is loaded; region coordinates are only valid after the build. If either build
		// throws, the exception is swallowed and the atlases from that point on are not loaded.
		try {
			backgroundAtlas.build(new BlackPawnTextureAtlasBuilder(2, 0, 2));
			backgroundAtlas.load();
			atlas.build(new BlackPawnTextureAtlasBuilder(2, 0, 2));
			atlas.load();
		} catch (Exception e) {
		}
	}
	/**
	 * Requires loadAll to have run; otherwise the fonts and atlases are null and the first unload
	 * call throws a NullPointerException.
	 */
	public void unload() {
		unloadFonts();
		frogAtlas.unload();
		backgroundAtlas.unload();
		atlas.unload();
	}
	/**
	 * Textures load first, then fonts. Fonts use their own asset path, so this order does not
	 * change which files load.
	 */
	public void loadAll() {

		loadTextures();
		loadFonts();
	}
}
