/*
 * Builds a heads-up strip for the game scene: a full-width banner, a back button, a heart icon
 * with a count label, and a score label. The constructor only creates these parts; attachToScene
 * must then be called once to add them to the scene and register the back button for touches.
 * incrementScore and setCount later rewrite the two labels, and the public flags and score are
 * left for callers to read and set.
 */
package com.elvetra.tienganhlopx.games.thunghang.entities;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.thunghang.GameThungHangActivity;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangAssets;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameHud extends GameScene {

    /**
     * Computed once per class load and shared by every instance; labelWidth comes from the scaled
     * cell, while heights and y offsets use the unscaled cellSize.
     */
    private static int cellSize = ThungHangConfig.divideToInt(480.0f, 6.4f);
    private static int scaledCellSize = (int) (ThungHangConfig.scaleFactor * cellSize);
    private static int labelWidth = ThungHangConfig.multiplyToInt(scaledCellSize, 1.76f);
    private static int iconHeight = 53;
    private static int iconWidth = 53;


    private Sprite backButton;
    private Sprite basket;

    private org.andengine.entity.text.Text countLabel, scoreLabel;
    private Sprite scoreIcon;

    public boolean answered;
    public boolean finished;
    public int score;
    private String scoreText;

    public GameHud(final Engine engine, Scene scene, final BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager, ThungHangAssets assets, final GameThungHangActivity gameActivity) {
        super();
        this.engine = engine;
        // The scene is stored in vertexBufferManager and becomes the parent of every HUD part
        // attached later.
        this.vertexBufferManager = scene;
        this.activity = activity;
        answered = false;
        finished = false;
        score = 0;
        scoreText = activity.getResources().getString(GameStrings.score_prefix) + " " + String.valueOf(0);
        basket = new Sprite(240.0f,
                800 - (cellSize / 2), // bottom border of the screen
                480.0f, cellSize,
                assets.scoreBannerTexture,
                vertexBufferObjectManager);
        basket.setZIndex(10);

        // This starting position is replaced in attachToScene, which moves the button before
        // attaching it.
        backButton = new Sprite(cellSize * 0.85f, basket.getY(),
                cellSize * 0.85f, cellSize * 0.85f, assets.backButtonTexture, vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // onBackPressed is posted with runOnUiThread instead of being called straight from
                // the touch handler, once per tap: on the touch down.
                if (!pSceneTouchEvent.isActionDown())
                    return true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameActivity.onBackPressed();
                    }
                });
                return true;
            }
        };

        backButton.setZIndex(10);
        // The count label is placed from this x: 10 units plus half a label width further left.
        float scoreIconPositionX = 475.0f - labelWidth / 2;
        scoreIcon = new Sprite(scoreIconPositionX, 800 - cellSize / 2,
                labelWidth / 2, cellSize / 2,
                assets.heartTexture, vertexBufferObjectManager);
        countLabel = new org.andengine.entity.text.Text(scoreIconPositionX - 10 - labelWidth / 2, 800 - (cellSize / 2),
                assets.scoreFont, ThungHangConfig.startCount + " x ", 50, vertexBufferObjectManager);
        // Both texts are created with room for 50 characters, so later setText calls must stay
        // within that length.
        scoreLabel = new org.andengine.entity.text.Text(220.0f,
                800 - (cellSize / 2),
                assets.scoreFont, scoreText, 50, vertexBufferObjectManager);

        scoreLabel.setZIndex(10);
        countLabel.setZIndex(10);
    }

    /**
     * Rebuilds the whole label text from the localized prefix, a space and the new total.
     */
    public void incrementScore() {
        score = score + 1;
        scoreLabel.setText(activity.getResources().getString(GameStrings.score_prefix) + " " + String.valueOf(score));
    }

    public void attachToScene() {
        vertexBufferManager.attachChild(basket);

        // Integer division centres the 53-unit icon within one cell below y 800: with a cell of
        // 75, (75 - 53) / 2 = 11 and 53 / 2 = 26, so backY is 763.
        int backY = 800 - (cellSize - iconHeight) / 2 - iconHeight / 2;
        backButton.setPosition(iconWidth, backY);
        vertexBufferManager.attachChild(backButton);
        // Only the back button is passed a second time, through the org.andengine.entity.scene.ITouchArea
        // overload.
        vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) backButton);

        vertexBufferManager.attachChild(scoreIcon);
        scoreIcon.setZIndex(10);
        vertexBufferManager.attachChild(countLabel);
        vertexBufferManager.attachChild(scoreLabel);
    }

    public void setCount(int count) {
        countLabel.setText(count + " x");
    }

}
