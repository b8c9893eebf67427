/*
 * Creates and releases the game's fonts and textures on the activity's font and texture managers.
 * loadResources first loads textures through the loadReadyFrames override, then creates six fonts.
 * unloadResources releases the textures and then the fonts. Water and fish frames get their own
 * fixed atlases. Two backgrounds are packed into a private buildable atlas, and the other images
 * are packed into the inherited textureAtlas. Both packed atlases are built and loaded at the end
 * of loading. The unload path calls unload on fields that are set only during loading, so it must
 * follow a completed load.
 */
package com.elvetra.tienganhlopx.games.beca;

import android.content.res.Resources;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.CountdownTextures;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameResourceIds;

import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BecaResources extends CountdownTextures {
    /**
     * Each font is rendered from FreeSansBold.ttf into its own glyph texture, with a colour read
     * from a game resource id.
     */
    public Font questionFont;
    public Font answerFont;
	public Font answerFailFont;
	public Font exitPauseFont;
	public Font scoreFont;
	public Font gameOverFont;
	
	public TiledTextureRegion waterTexture;
	public TiledTextureRegion fishTexture;
	public TextureRegion bgTexture;
	public TextureRegion bgLoseTexture;
    public TextureRegion fishLifeTexture;
    public TextureRegion wordButtonTexture;
    public TextureRegion endBannerTexture;
    public TextureRegion backButtonTexture;
    public TextureRegion scoreBannerTexture;
	
	/**
	 * Kept as fields only so unloadTextures can release the same atlases that loading created.
	 */
	private BitmapTextureAtlas waterAtlas;
	private BitmapTextureAtlas fishAtlas;
	private BuildableBitmapTextureAtlas mainAtlas;

	public BecaResources(BaseGameActivity activity) {
        super(activity);
    }

    public void loadResources() {
		// The font sizes come from BecaLayout and GameConfig at this point, so any size change
		// must happen before this call.
		loadReadyFrames();
		loadFonts();
	}
	
	public void unloadResources() {
		unloadTextures();
		unloadFonts();
	}
	
	private void loadFonts() {
		final Resources res = activity.getResources();
		// FontFactory's asset base path is global, so it is set before the first createFromAsset
		// and every font below resolves under font/.
		FontFactory.setAssetBasePath("font/");
		scoreFont =  FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				activity.getAssets(), "FreeSansBold.ttf",
				GameConfig.scoreFontSize, true, res.getColor(GameResourceIds.game_beca_txtScore));
		scoreFont.load();
		
		// Question text can be larger than answer text (BecaLayout adds 10%), so it gets a 512×512
		// glyph texture, where the answer fonts use 512×256.
		questionFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				activity.getAssets(), "FreeSansBold.ttf",
				BecaLayout.questionFontSize, true, res.getColor(GameResourceIds.game_beca_txtQuestion));
		questionFont.load();
		
		answerFont =  FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				activity.getAssets(), "FreeSansBold.ttf",
				BecaLayout.answerFontSize, true, res.getColor(GameResourceIds.game_beca_txtAnswer));
		answerFont.load();
		
		// Same size as answerFont but a different colour resource, so wrong-answer text can be
		// drawn differently.
		answerFailFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				activity.getAssets(), "FreeSansBold.ttf",
				BecaLayout.answerFontSize, true, res.getColor(GameResourceIds.game_beca_txtAnswerFail));
		answerFailFont.load();
		
		exitPauseFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				activity.getAssets(), "FreeSansBold.ttf",
				BecaLayout.answerFontSize, true, res.getColor(GameResourceIds.game_beca_txtExitPauseScene));
		exitPauseFont.load();
		
		
		// Sized by GameConfig rather than BecaLayout, so BecaLayout.setAnswerFontSize does not
		// affect it.
		gameOverFont = FontFactory.createFromAsset(
				activity.getFontManager(), activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(),
				"FreeSansBold.ttf", GameConfig.gameOverFontSize, true,
                res.getColor(GameResourceIds.game_beca_txtGameOver));
		gameOverFont.load();
	}
	
	private void unloadFonts() {
		scoreFont.unload();
		questionFont.unload();
		answerFont.unload();
		answerFailFont.unload();
		exitPauseFont.unload();
		gameOverFont.unload();
	}

	@Override
	protected void loadReadyFrames() {
        // The parent's frames load first; the asset base path set afterwards then points region
        // lookups at this game's folder.
        super.loadReadyFrames();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game_beca/");

		waterAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// water.png is sliced into 1 column by 24 rows at the atlas origin. A plain
		// BitmapTextureAtlas needs no build step, so it is loaded at once.
		waterTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(waterAtlas, activity, "water.png", 0, 0, 1, 24);
		waterAtlas.load();
		

		fishAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// fish.png is sliced into 4 columns by 3 rows, giving 12 frames.
		fishTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fishAtlas, activity, "fish.png", 0, 0, 4, 3);
		fishAtlas.load();
		
		// A buildable atlas does not place regions when they are created; they are packed only
		// when build() runs below.
		mainAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainAtlas, activity.getAssets(), "bg_beca.png");
		bgLoseTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainAtlas, activity.getAssets(), "bg_beca_lose.png");
		// These regions go into the inherited textureAtlas, not mainAtlas, and are packed together
		// with the header and end images.
		fishLifeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "fish_life.png");
        wordButtonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "btn_word_blue_trans.png");

        // Changing the base path affects every later createFromAsset, so each group of images is
        // loaded right after its folder is set.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
        backButtonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "button_back.png");
        scoreBannerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "score_banner.png");

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
        endBannerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "EndGameBanner.png");
		
		try {
            // The builder's arguments give 2 px border spacing, no spacing between sources, and 2
            // px padding around each source. If either build throws, the remaining steps in this
            // block are skipped.
            mainAtlas.build(new BlackPawnTextureAtlasBuilder(2, 0, 2));
			mainAtlas.load();
            textureAtlas.build(new BlackPawnTextureAtlasBuilder(2, 0, 2));
			textureAtlas.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
		}
	}

	/**
	 * Releases the four atlases created or packed in loadReadyFrames; calling it before loading
	 * would hit null fields.
	 */
	private void unloadTextures() {
		waterAtlas.unload();
		fishAtlas.unload();
		mainAtlas.unload();
		textureAtlas.unload();
	}
}
