/*
 * Wraps one 200 by 200 animated bomb sprite, built from the tiled bomb region, and attaches it to
 * or detaches it from the scene passed in as vertexBufferManager. WordRound calls explode() once
 * to start the animation and then calls checkExplode() on each update. When the last frame is
 * reached, checkExplode hides the sprite and sets exploded.
 */
package com.elvetra.tienganhlopx.games.thunghang.entities;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangAssets;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangSoundManager;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangSoundManager.SOUND_NAME;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FallingObject extends GameScene {

    /**
     * Plain copies of the position: WordRound writes y, but the sprite itself is moved through
     * getSprite().
     */
    public float x, y;

    private final AnimatedSprite sprite;

    public boolean exploded;

    public FallingObject(float x, float y, Engine engine, Scene vertexBufferManager, BaseGameActivity activity,
                         VertexBufferObjectManager vertexBuffers, ThungHangAssets assets) {
        this.engine = engine;
        this.vertexBufferManager = vertexBufferManager;
        this.activity = activity;

        this.x = x;
        this.y = y;

        this.exploded = false;

        // The size comes from objectWidth and objectHeight in config; the start position is only a
        // seed, because WordRound later calls setX and setY.
        this.sprite = new AnimatedSprite(x, y, ThungHangConfig.objectWidth, ThungHangConfig.objectHeight, assets.bombTexture, vertexBuffers);
    }

    public void attach() {
        this.vertexBufferManager.attachChild(this.sprite);
    }

    public AnimatedSprite getSprite() {
        return this.sprite;
    }

    public void detach() {
        this.vertexBufferManager.detachChild(this.sprite);
    }

    public void explode(ThungHangSoundManager soundManager, boolean dropSound) {
        // maxSpawnDelay is used as the length of each frame in milliseconds. At 130 ms a frame,
        // the tile index reaches 4 about 520 ms after this call.
        this.sprite.animate(ThungHangConfig.maxSpawnDelay);
        // The sound is optional; WordRound passes false when the round is no longer active.
        if (dropSound) soundManager.playSound(SOUND_NAME.SOUND_BOMB);
    }

    /**
     * exploded is set only once getCurrentTileIndex() reaches 4 while isAnimationRunning() is true;
     * WordRound ends the round when it sees this flag.
     */
    public void checkExplode() {
        // The sprite is hidden and stopped in the same call, so later calls find no running
        // animation and leave the flag as it is.
        if (this.sprite.getCurrentTileIndex() >= 4 && this.sprite.isAnimationRunning()) {
            this.getSprite().setVisible(false);
            this.exploded = true;
            this.sprite.stopAnimation();
        }
    }

}
