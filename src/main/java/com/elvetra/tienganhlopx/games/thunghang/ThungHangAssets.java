/*
 * Loads and frees the textures and fonts this game draws, on top of the countdown frames that
 * CountdownTextures handles. load() first runs loadReadyFrames, which points the region factory at
 * several asset folders in turn and fills the inherited textureAtlas and this class's own atlases.
 * It then runs loadFonts, which builds four fonts from one TTF file, with sizes from config and
 * colors from resources. release() undoes this, textures first and then fonts. The public regions,
 * fonts, engine and vertexBufferManager are what WordRound and FallingObject read, so load() must
 * have run before those objects are built.
 */
package com.elvetra.tienganhlopx.games.thunghang;

import android.content.res.Resources;

import com.elvetra.tienganhlopx.games.CountdownTextures;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameResourceIds;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ThungHangAssets extends CountdownTextures {

    /**
     * Buildable, so the background region gets its place in the atlas only when build() runs, and
     * that must happen before load().
     */
    private org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas backgroundAtlas;
    /**
     * Plain atlases: their regions are placed at fixed coordinates when they are created.
     * spareAtlas and spareAtlas2 are created and loaded, but no region shown here is put in them.
     */
    private BitmapTextureAtlas pandaAtlas, bombAtlas, spareAtlas, spareAtlas2;

    /**
     * Set by loadFonts(), so they stay null until load() has run.
     */
    public org.andengine.opengl.font.Font questionFont, scoreFont, gameOverFont, helpFont;

    public TextureRegion backgroundTexture, boxTexture, heartTexture, frogLifeTexture, pauseTexture, scoreBannerTexture, endGameBannerTexture;
    /**
     * pandaTexture splits Panda.png into 4 columns by 2 rows, which gives 8 frames. bombTexture
     * splits Bomb.png into 5 columns by 1 row, which gives tile indices 0 to 4.
     */
    public TiledTextureRegion pandaTexture, bombTexture;
    public TextureRegion readyText, goText, wordButtonTexture, backButtonTexture;

    public Engine engine;
    public VertexBufferObjectManager vertexBufferManager;

    /**
     * Only stores references; nothing is loaded until load() is called.
     */
    public ThungHangAssets(GameThungHangActivity activity, Engine engine, VertexBufferObjectManager vertexBufferManager) {
        super(activity);
        this.engine = engine;
        this.vertexBufferManager = vertexBufferManager;
    }

    /**
     * questionFontSize and helpFontSize are read here, so a later setFontSize only affects the
     * next load. Each font gets its load() call right after it is created, before the next font is
     * made.
     */
    private void loadFonts() {
        // The base path is static on FontFactory, so it applies to every createFromAsset call that
        // follows until something sets it again.
        org.andengine.opengl.font.FontFactory.setAssetBasePath("font/");

        Resources resources = activity.getResources();

        //<editor-fold defaultstate="collapsed" desc="Question Font">
        questionFont = org.andengine.opengl.font.FontFactory.createFromAsset(
                activity.getFontManager(),
                activity.getTextureManager(),
                (int) (256),
                (int) (256),
                TextureOptions.BILINEAR_PREMULTIPLYALPHA,
                activity.getAssets(),
                "FreeSansBold.ttf",
                ThungHangConfig.questionFontSize,
                true, resources.getColor(GameResourceIds.game_thunghang_txtQuestion)
        );
        questionFont.load();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Score Font">
        scoreFont = org.andengine.opengl.font.FontFactory.createFromAsset(
                activity.getFontManager(),
                activity.getTextureManager(),
                (int) (256),
                (int) (256),
                TextureOptions.BILINEAR_PREMULTIPLYALPHA,
                activity.getAssets(),
                "FreeSansBold.ttf",
                GameConfig.scoreFontSize,
                true, resources.getColor(GameResourceIds.game_thunghang_txtScore)
        );
        scoreFont.load();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="GameOver Font">
        gameOverFont = org.andengine.opengl.font.FontFactory.createFromAsset(
                activity.getFontManager(),
                activity.getTextureManager(),
                (int) (256),
                (int) (256),
                TextureOptions.BILINEAR_PREMULTIPLYALPHA,
                activity.getAssets(),
                "FreeSansBold.ttf",
                GameConfig.gameOverFontSize,
                true, resources.getColor(GameResourceIds.game_thunghang_txtGameOver)
        );
        gameOverFont.load();
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Help Font">
        helpFont = org.andengine.opengl.font.FontFactory.createFromAsset(
                activity.getFontManager(),
                activity.getTextureManager(),
                (int) (256),
                (int) (256),
                TextureOptions.BILINEAR_PREMULTIPLYALPHA,
                activity.getAssets(),
                "FreeSansBold.ttf",
                ThungHangConfig.helpFontSize,
                true, resources.getColor(GameResourceIds.game_thunghang_txtHelp)
        );
        helpFont.load();
        //</editor-fold>
    }

    /**
     * Calls unload() on all four fonts without a null check, so loadFonts() must have run first.
     */
    private void releaseFonts() {
        questionFont.unload();
        scoreFont.unload();
        gameOverFont.unload();
        helpFont.unload();
    }

    @Override
    protected void loadReadyFrames() {
        // The parent fills in its part of the countdown first. The asset path is set only after it
        // returns, so the regions below resolve against gfx/thunghang/ whatever path the parent
        // left behind.
        super.loadReadyFrames();

        // Every createFromAsset below uses the base path set most recently, so each group of
        // regions has to be created before the path moves on to the next folder.
        org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/thunghang/");

        this.backgroundAtlas = new org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        this.backgroundTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundAtlas, activity.getAssets(), "BgThunghang.png");
        // boxTexture and every other region created on textureAtlas go into the inherited
        // buildable atlas; they get their positions from the build() call at the end.
        this.boxTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "Box.png");

        this.pandaAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Created with this.activity as the context rather than the AssetManager. The region
        // starts at 0,0 in its own 1024 by 1024 atlas.
        this.pandaTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.pandaAtlas, this.activity, "Panda.png", 0, 0,
                4, 2);

        this.bombAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // FallingObject animates this region, and its five tiles give the frame indices that
        // checkExplode watches.
        this.bombTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.bombAtlas, this.activity, "Bomb.png", 0, 0,
                5, 1);

        this.spareAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // heartTexture and frogLifeTexture go on the shared textureAtlas, not on the spareAtlas
        // created just above.
        this.heartTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "WhiteHeart.png");
        this.frogLifeTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "FrogLife.png");

        this.spareAtlas2 = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.pauseTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "Pause.png");
        this.readyText = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "Text_ready.png");
        this.goText = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "Text_go.png");
        this.wordButtonTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "btn_word_blue_trans.png");

        org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
        // When readyFrames has four entries, this loop fills indices 0 to 2 from Ready1.png,
        // Ready2.png and Ready3.png, and index 3 is set separately below.
        for (int i = 0; i < this.readyFrames.length - 1; i++) {
            this.readyFrames[i] = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "Ready" + String.valueOf(i + 1) + ".png");
        }
        // Index 3 is written directly, so ReadyGo.png is the last frame only when readyFrames has
        // exactly four entries.
        this.readyFrames[3] = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "ReadyGo.png");

        //region Header
        org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
        // Once gfx/header/ is the base path, the header regions are read from there and also go on
        // the shared atlas.
        this.backButtonTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "button_back.png");
        this.scoreBannerTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "score_banner.png");
        //endregion

        //region End game
        org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
        this.endGameBannerTexture = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity.getAssets(), "EndGameBanner.png");
        //endregion

        try {
            // Only these two atlases get a build() call before load(); the others get load() alone.
            this.backgroundAtlas.build(new org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder(2, 0, 2));
            // Loading comes after build because the bitmap layout of a buildable atlas is fixed
            // only by build().
            this.backgroundAtlas.load();

            // Packs every region added to textureAtlas so far, including the countdown frames from
            // gfx/start/, the header regions and the end banner.
            this.textureAtlas.build(new org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder(2, 0, 2));
            this.textureAtlas.load();

            this.pandaAtlas.load();
            this.bombAtlas.load();
            this.spareAtlas.load();
            this.spareAtlas2.load();
        } catch (Exception ex) {
        }
    }

    private void releaseTextures() {
        // Each atlas has its own try block, so an exception from one unload does not stop the
        // others. Setting each field to null makes a repeated call skip it.
        try {
            if (this.backgroundAtlas != null) {
                this.backgroundAtlas.unload();
                this.backgroundAtlas = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (this.textureAtlas != null) {
                this.textureAtlas.unload();
                // textureAtlas is the inherited field, so after this it stays null until something
                // assigns it again.
                this.textureAtlas = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (this.pandaAtlas != null) {
                this.pandaAtlas.unload();
                this.pandaAtlas = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (this.bombAtlas != null) {
                this.bombAtlas.unload();
                this.bombAtlas = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (this.spareAtlas != null) {
                this.spareAtlas.unload();
                this.spareAtlas = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (this.spareAtlas2 != null) {
                this.spareAtlas2.unload();
                this.spareAtlas2 = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Both helpers create new atlases and fonts each time, so calling load() twice without
     * release() in between creates a second set.
     */
    public void load() {
        loadReadyFrames();

        loadFonts();
    }

    /**
     * Textures are released first, then fonts. The fonts are not nulled, so a second release calls
     * unload() on them again.
     */
    public void release() {
        releaseTextures();

        releaseFonts();
    }
}
