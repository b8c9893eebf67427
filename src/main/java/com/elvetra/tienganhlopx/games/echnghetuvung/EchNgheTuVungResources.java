/*
 * Loads and releases the graphics and fonts that this game's scene objects draw with, and exposes
 * each texture region and font as a public field that sprites and texts read once loading is done.
 * loadAll first runs loadReadyFrames, which lets the parent class load its frames and then fills
 * three atlases: a tiled one for the frog animation, a buildable main atlas for the background,
 * and the inherited textureAtlas for everything else. It then runs loadFonts, which creates six
 * fonts from one bundled typeface. unloadAll releases the same fonts and atlases, so it should
 * only follow loadAll, because until then those fields are null.
 */
package com.elvetra.tienganhlopx.games.echnghetuvung;

import android.content.res.Resources;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.CountdownTextures;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameResourceIds;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.TextureOptions;

/**
 * Extends CountdownTextures, whose activity and textureAtlas fields are used here and whose
 * loadReadyFrames is extended below.
 */
public class EchNgheTuVungResources extends CountdownTextures {
	// Textures
	private org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas mainAtlas;
	/**
	 * animAtlas holds only the frog sheet, placed at a fixed spot, while mainAtlas above is packed
	 * by a builder at load time.
	 */
	private org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas animAtlas;

	/**
	 * Header regions go into the inherited textureAtlas, as do the banner and the misc graphics,
	 * and none of them is usable until that atlas is built and loaded.
	 */
	public TextureRegion soundQuestionTexture;
	public TextureRegion scoreBannerTexture;
	public TextureRegion backButtonTexture;
	public TextureRegion endGameBannerTexture;

		
	/**
	 * Stored for other objects to use; this class itself loads everything through the activity's
	 * managers.
	 */
	public Engine engine;
	public org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager;
	
	public org.andengine.opengl.texture.region.TextureRegion backgroundTexture;
	/**
	 * Frog sheet split into a 4 by 4 grid, so tile indices run from 0 to 15.
	 */
	public org.andengine.opengl.texture.region.TiledTextureRegion frogTexture;
	public org.andengine.opengl.texture.region.TextureRegion leafTexture;
	public org.andengine.opengl.texture.region.TextureRegion frogFailTexture;
	public org.andengine.opengl.texture.region.TextureRegion frogLifeTexture;
	public org.andengine.opengl.texture.region.TextureRegion wordButtonTexture;

	
	// Fonts
	public org.andengine.opengl.font.Font exitPauseFont;
	public org.andengine.opengl.font.Font scoreFont ;
	public org.andengine.opengl.font.Font questionFont;
	public org.andengine.opengl.font.Font answerFont;
	public org.andengine.opengl.font.Font letterFont;
	
	public org.andengine.opengl.font.Font hintFont;
	/**
	 * Same color resource as letterFont and hintFont, kept as an int so the color can be reused
	 * without a Font.
	 */
	public int letterColor;

	/**
	 * Only stores references; nothing is loaded until loadAll runs.
	 */
	public EchNgheTuVungResources(BaseGameActivity act, Engine engine, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		super(act);
		this.engine = engine;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
	}

	private void loadFonts()
	{

		// FontFactory's asset base path is static state, so it must be set before the
		// createFromAsset calls; every font here reads font/FreeSansBold.ttf.
		org.andengine.opengl.font.FontFactory.setAssetBasePath("font/");
		
		Resources res = activity.getResources();
		// Each font gets its own 256 by 256 texture with premultiplied alpha and antialiasing (the
		// true argument). The color is baked into the font, so each text color needs its own font,
		// and load() uploads it.
		scoreFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf",
				GameConfig.scoreFontSize,
				true,
				res.getColor(GameResourceIds.game_ech_txtScore));
		scoreFont.load();
		
		// Question and answer fonts share LayoutScaleUtil.smallSize and differ only in color.
		questionFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf",
				LayoutScaleUtil.smallSize,
				true,
				res.getColor(GameResourceIds.game_ech_txtQuestion));
		questionFont.load();

		answerFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf",
				LayoutScaleUtil.smallSize,
				true,
				res.getColor(GameResourceIds.game_ech_txtAnswer));
		answerFont.load();


		letterFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf",
				LayoutScaleUtil.largeSize,
				true,
				res.getColor(GameResourceIds.game_ech_txtLetter));
		letterFont.load();
		// hintFont reuses the letter color at baseSize; WordCard picks it for multi-character
		// words and letterFont for single letters.
		hintFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf",
				LayoutScaleUtil.baseSize,
				true,
				res.getColor(GameResourceIds.game_ech_txtLetter));
		hintFont.load();
		
		letterColor = res.getColor(GameResourceIds.game_ech_txtLetter);
		
		exitPauseFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf",
				GameConfig.exitPauseFontSize,
				true,
				res.getColor(GameResourceIds.game_ech_txtExitPauseScene));
		exitPauseFont.load();



	}

	
	
	/**
	 * Releases the six fonts created by loadFonts; before loadFonts has run, the first call hits a
	 * null field and throws NullPointerException.
	 */
	private void unloadFonts()
	{
	    scoreFont.unload();
		questionFont.unload();
		answerFont.unload();
		letterFont.unload();
		hintFont.unload();
		exitPauseFont.unload();

	}
	
	
	
	@Override
	protected void loadReadyFrames()
	{
		// The parent's frames load first, then regions are added to its textureAtlas, which this
		// method builds at the end.
		super.loadReadyFrames();
	
		// Frog
		org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/echtuvung/");
		
		// A plain atlas: the frog sheet is placed at 0,0 explicitly, so no builder is needed.
		this.animAtlas = new org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		animAtlas.load();
		// Splits frog_anim.png into 4 columns and 4 rows, giving 16 equal tiles that serve as the
		// frog animation frames.
		this.frogTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animAtlas, this.activity, "frog_anim.png", 0, 0, 4, 4);
		
		// Misc graphics
		this.mainAtlas = new org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Only the background goes into mainAtlas, which is packed by the builder further down.
		this.backgroundTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mainAtlas, activity.getAssets(), "bg_echtuvung.png");
		// These regions go into the inherited textureAtlas; they get their positions only when
		// that atlas is built below.
		this.leafTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "leaf.png");
		this.frogFailTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "frog_fail.png");
		this.frogLifeTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "frog_life.png");
		this.wordButtonTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "btn_word_blue_trans.png");
		
		// Header graphics
		org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
		this.backButtonTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "button_back.png");
		this.soundQuestionTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "sound_question.png");
		this.scoreBannerTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "score_banner.png");
		
		// An empty base path makes EndGameBanner.png load from the assets root.
		org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		this.endGameBannerTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "EndGameBanner.png");

		
		
		try
		{
			// A BuildableBitmapTextureAtlas must be built, which packs every added source, before
			// load(); the regions have no valid coordinates until build runs.
			mainAtlas.build(new org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder(2, 0, 2));
			this.mainAtlas.load();
			this.textureAtlas.build(new org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder(2, 0, 2));
			this.textureAtlas.load();
		}
		catch (Exception e)
		{
			
		}
		
		
	}

	
	
	/**
	 * Unloads the fonts and all three atlases, so loadAll must have run first.
	 */
	public void unloadAll()
	{
		unloadFonts();
		
		this.animAtlas.unload();
		this.mainAtlas.unload();
		this.textureAtlas.unload();
	}
	
	/**
	 * Textures first, then fonts; both must finish before any scene object reads these fields.
	 */
	public void loadAll()
	{
		 loadReadyFrames();
	     loadFonts();
	}
	
	
}
