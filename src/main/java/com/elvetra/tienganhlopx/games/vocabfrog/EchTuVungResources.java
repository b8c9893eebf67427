/*
 * Loads and releases the textures and fonts for the frog vocabulary game. loadAllAssets runs
 * loadReadyFrames and then loadFonts, and unloadAllAssets releases the fonts and all three
 * atlases. The frog animation sits at a fixed spot in its own atlas. The background gets its own
 * buildable atlas, and every other sprite is packed into the inherited textureAtlas. Both
 * factories keep their asset base path as static state, so each path must be set before the assets
 * that live under it are created.
 */
package com.elvetra.tienganhlopx.games.vocabfrog;

import android.content.res.Resources;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.CountdownTextures;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameResourceIds;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class EchTuVungResources extends CountdownTextures
{

    public org.andengine.opengl.texture.region.TextureRegion leafTexture;

    public Font scoreFont;
    public Font exitFont;

    public org.andengine.opengl.texture.region.TextureRegion frogFailTexture;
    public org.andengine.opengl.texture.region.TextureRegion frogLifeTexture;
    public org.andengine.opengl.texture.region.TextureRegion backgroundTexture;
    /**
     * Cut from frog_anim.png as a 4 by 4 grid, so the image holds 16 equal frames.
     */
    public org.andengine.opengl.texture.region.TiledTextureRegion frogAnimTexture;
    public org.andengine.opengl.texture.region.TextureRegion backButtonTexture;
    public org.andengine.opengl.texture.region.TextureRegion soundQuestionTexture;
    public org.andengine.opengl.texture.region.TextureRegion scoreBannerTexture;
    public org.andengine.opengl.texture.region.TextureRegion endBannerTexture;
    public org.andengine.opengl.texture.region.TextureRegion wordButtonTexture;



    public Font questionFont;
    public Font answerFont;
    public Font altLetterFont;
    public Font letterFont;
    /**
     * The same colour resource the letter fonts use, kept as an int for code that colours entities
     * directly instead of through a font.
     */
    public int letterColor;

    /**
     * Regions are placed here by explicit coordinates, unlike backgroundAtlas, whose regions get
     * positions only when it is built.
     */
    private BitmapTextureAtlas frogAtlas;
    private BuildableBitmapTextureAtlas backgroundAtlas;

    /**
     * Stored so that callers holding this object can create entities without going back to the
     * activity.
     */
    public Engine engine;
    public VertexBufferObjectManager vertexBufferManager;

    public EchTuVungResources(BaseGameActivity gameActivity, Engine engine, VertexBufferObjectManager vbo)
    {
        super(gameActivity);
        this.engine = engine;
        this.vertexBufferManager = vbo;
    }


    /**
     * Every font gets its own 256x256 texture from the same FreeSansBold asset and differs only in
     * size and colour. letterFont and altLetterFont share a colour but use largeSize and baseSize.
     * Each font must be load()ed before text drawn with it shows up.
     */
    @SuppressWarnings("deprecation")
    private void loadFonts()
    {

        // FontFactory keeps this path statically, so every createFromAsset below resolves
        // "FreeSansBold.ttf" inside "font/".
        FontFactory.setAssetBasePath("font/");
        Resources res = activity.getResources();
        scoreFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.scoreFontSize, true, res.getColor(GameResourceIds.game_ech_txtScore));
        scoreFont.load();
        questionFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", LayoutScaleUtil.smallSize, true, res.getColor(GameResourceIds.game_ech_txtQuestion));
        questionFont.load();
        answerFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", LayoutScaleUtil.smallSize, true, res.getColor(GameResourceIds.game_ech_txtAnswer));
        answerFont.load();
        letterFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", LayoutScaleUtil.largeSize, true, res.getColor(GameResourceIds.game_ech_txtLetter));
        letterFont.load();
        altLetterFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", LayoutScaleUtil.baseSize, true, res.getColor(GameResourceIds.game_ech_txtLetter));
        altLetterFont.load();
        letterColor=res.getColor(GameResourceIds.game_ech_txtLetter);
        exitFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity.getAssets(), "FreeSansBold.ttf", GameConfig.exitPauseFontSize, true, res.getColor(GameResourceIds.game_ech_txtExitPauseScene));
        exitFont.load();
    }


    /**
     * Must only follow loadFonts, because each field is null until then and unload() on it would
     * throw a NullPointerException.
     */
    private void unloadFonts()
    {
        scoreFont.unload();
        questionFont.unload();
        answerFont.unload();
        letterFont.unload();
        altLetterFont.unload();
        exitFont.unload();
    }


    /**
     * The parent's frames load first, then the game's regions are added. Regions added to the
     * inherited textureAtlas get their places only when build() runs at the end of this method.
     */
    @Override
    protected void loadReadyFrames()
    {
        super.loadReadyFrames();

        // The base path applies to every later createFromAsset until it is changed again. Moving a
        // call across one of the setAssetBasePath lines makes it look in the wrong folder.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/echtuvung/");

        // A plain atlas is loaded at once, and the tiled region is taken from its top-left corner
        // at (0, 0) with 4 columns and 4 rows.
        frogAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        frogAtlas.load();
        frogAnimTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(frogAtlas, activity, "frog_anim.png", 0, 0, 4, 4);

        backgroundAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, activity.getAssets(),  "bg_echtuvung.png");

        // These regions have no position yet; the BlackPawn builder below packs them into
        // textureAtlas.
        leafTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(),  "leaf.png");
        frogFailTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(),  "frog_fail.png");
        frogLifeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(),  "frog_life.png");

        wordButtonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(),  "btn_word_blue_trans.png");

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
        backButtonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "button_back.png");
        soundQuestionTexture =BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "sound_question.png");
        scoreBannerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(), "score_banner.png");

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
        endBannerTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity.getAssets(),  "EndGameBanner.png");


        // Each atlas is built before it is loaded, so regions are packed (border spacing 2, source
        // spacing 0, padding 2) before upload. If a build throws, the exception is dropped and the
        // later steps in this block do not run.
        try
        {
            backgroundAtlas.build(new BlackPawnTextureAtlasBuilder(2, 0, 2));
            backgroundAtlas.load();
            textureAtlas.build(new BlackPawnTextureAtlasBuilder(2, 0, 2));
            textureAtlas.load();
        }
        catch (Exception e)
        {
        }
    }



    /**
     * Assumes loadAllAssets has run. The region fields stay set after this, but their textures are
     * no longer loaded.
     */
    public void unloadAllAssets()
    {
        unloadFonts();
        frogAtlas.unload();
        backgroundAtlas.unload();
        textureAtlas.unload();
    }


    /**
     * Textures are loaded before fonts. The order only matters for how far loading gets if one
     * step throws.
     */
    public void loadAllAssets() 
    {	
        loadReadyFrames();
        loadFonts();	  
    }
}
