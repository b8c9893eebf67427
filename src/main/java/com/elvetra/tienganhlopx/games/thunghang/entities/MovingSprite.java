/*
 * Moves one animated sprite horizontally by a fixed step per move call, hiding it and stopping
 * once it leaves the range -100 to 500 on x. attachSprite must run before the sprite can be drawn,
 * and detachSprite removes it from the scene; playAnimation starts its frames independently of
 * movement.
 */
package com.elvetra.tienganhlopx.games.thunghang.entities;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangAssets;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MovingSprite extends GameScene {

    public float x, y;
    private final AnimatedSprite FRAME_SPRITE;
    /**
     * Units added to x on each move call; a negative value moves the sprite left.
     */
    private float speed = 1;
    public boolean outOfBounds;
    public boolean paused;

    public float startX;

    public MovingSprite(float startX, float startY, Engine engine, Scene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager, ThungHangAssets assets) {
        super();
        this.engine = engine;
        this.vertexBufferManager = scene;
        this.activity = activity;
        this.x = startX;
        this.y = startY;
        this.startX = x;
        this.outOfBounds = false;
        this.paused = false;

        FRAME_SPRITE = new AnimatedSprite(x, y, ThungHangConfig.MOVING_SPRITE_WIDTH, ThungHangConfig.MOVING_SPRITE_HEIGHT, assets.pandaTexture, vertexBufferObjectManager);
    }

    public void attachSprite() {
        vertexBufferManager.attachChild(FRAME_SPRITE);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void detachSprite() {
        vertexBufferManager.detachChild(FRAME_SPRITE);
    }

    public void playAnimation() {
        FRAME_SPRITE.animate(ThungHangConfig.WALKING_FRAME_DURATION);
    }

    /**
     * Once outOfBounds is set, nothing here clears it, so the sprite stays hidden and still. With
     * speed 10 from 480, the positions 490 and 500 stay visible, and 510 is past 500 and hides it.
     */
    public void move() {
        if (!outOfBounds) {
            x = x + speed;
            FRAME_SPRITE.setX(x);
            if (x < -100 || x > 500) {
                outOfBounds = true;
                FRAME_SPRITE.setVisible(false);
            } else {
                FRAME_SPRITE.setVisible(true);
            }
        }
    }

    public AnimatedSprite getSprite() {
        return this.FRAME_SPRITE;
    }
}
