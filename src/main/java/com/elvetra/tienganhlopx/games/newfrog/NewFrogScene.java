/*
 * Builds and updates the top bar of the game screen: a banner, a back button, a score label and a
 * minutes:seconds countdown display. The constructor creates every entity. attachChildren places
 * the entities on the scene, registers the back button's touch area and starts a one-second
 * repeating timer. That timer lowers secondsLeft while countingDown is true, and never below zero.
 * The labels change only through addSeconds, reset and incrementScore, so the displayed time
 * changes only when one of those runs.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import android.app.Activity;

import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;

import org.andengine.engine.Engine;
import org.andengine.entity.text.Text;

public class NewFrogScene extends GameScene {
    public int secondsLeft = GameConfig.TIME_LIMIT_SECONDS;
    public Activity activity2;
    private Text scoreText;
    boolean countingDown;
    /**
     * Computed once at class load and shared by all instances; it sets the bar's height.
     */
    private static int spriteSize = LayoutScaleUtil.ratio(480.0F, 6.4F);
    org.andengine.engine.handler.timer.TimerHandler countdownTimer;

    private org.andengine.entity.sprite.Sprite panel;
    private org.andengine.entity.sprite.Sprite backButton;
    private String scoreString;
    public int score;
    private Text minutesText;
    private Text secondsText;
    private Text colonText;

    public NewFrogScene(Engine engine, org.andengine.entity.scene.Scene scene, NewFrogActivity activity,
            org.andengine.opengl.vbo.VertexBufferObjectManager mVBOM, ResourceManager asset) {

        this.engine = engine;
        this.scene = scene;
        this.activity2 = activity;

        scoreString = activity2.getResources().getString(GameStrings.score_prefix)
                + " " + String.valueOf(0);

        // The panel spans the full 480 width and is spriteSize tall; its centre is placed half its
        // height below 800, so its top edge lies at 800.
        panel = new org.andengine.entity.sprite.Sprite(
                240.0F,
                800 - spriteSize / 2, 480.0F, spriteSize,
                asset.scoreBannerTexture, mVBOM);


        // The button is 85% of the bar height; the x given here is replaced by the position set in
        // attachChildren.
        float backButtonSize = 0.85f * spriteSize;

        backButton = new org.andengine.entity.sprite.Sprite(3 * backButtonSize / 5,
                panel.getY(), backButtonSize, backButtonSize,
                asset.backButtonTexture, mVBOM) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // runOnUiThread moves the back action onto the Android UI thread, and the
                // isFinishing check skips it once the activity is already closing.
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity2.isFinishing()) {
                            return;
                        }
                        activity2.onBackPressed();
                    }
                });

                return true;
            }
        };

        float textY = 800 - spriteSize / 2;
        // Example with a 125-second limit: minute is 2 and seconds is 5, shown as "2", ":" and "5"
        // with no zero padding.
        int secondLeft = secondsLeft;
        int minute = secondLeft / 60;
        int seconds = secondLeft - minute * 60;
        // Each Text reserves room for 50 characters.
        minutesText = new Text(370, textY, asset.scoreFont, String.valueOf(minute), 50, mVBOM);
        secondsText = new Text(420, textY, asset.scoreFont, String.valueOf(seconds), 50, mVBOM);
        colonText = new Text(390, textY, asset.scoreFont, ":", 50, mVBOM);

        scoreText = new Text(230, textY, asset.scoreFont, scoreString, 50, mVBOM);

    }

    public void attachChildren() {
        scene.attachChild(panel);

        int backBtnHeightPixel = (int) backButton.getHeight();
        int backBtnWidthPixel = (int) backButton.getWidth();
        // This is the gap between the bar's top edge and the button. With a 75-pixel bar, the
        // button is 63.75 tall, cast to 63, so the gap is 6 and the centre y is 800 - 6 - 31 =
        // 763, which centres the button vertically 20 pixels from the left edge.
        int backnBtnTop = (spriteSize - backBtnHeightPixel) / 2;
        backButton.setPosition(backBtnWidthPixel / 2 + 20, 800 - backnBtnTop - backBtnHeightPixel / 2);

        scene.attachChild(backButton);
        ((org.andengine.entity.scene.Scene) scene).registerTouchArea((org.andengine.entity.scene.ITouchArea) backButton);

        scene.attachChild(scoreText);

        scene.attachChild(minutesText);
        scene.attachChild(secondsText);
        scene.attachChild(colonText);

        // The countdown starts ticking only from this call, so secondsLeft stays fixed until
        // attachChildren runs.
        registerCountdown((org.andengine.entity.scene.Scene) scene);
    }


    /**
     * active sets countingDown, and seconds may be negative to subtract time. Example: 58 + 5 = 63
     * shows "1" and "3". This and reset are the only places that refresh the time labels.
     */
    public void addSeconds(boolean active, int seconds) {
        countingDown = active;
        secondsLeft += seconds;
        int minute = secondsLeft / 60;
        int seconds2 = secondsLeft - minute * 60;
        minutesText.setText(String.valueOf(minute));
        secondsText.setText(String.valueOf(seconds2));
    }

    public void registerCountdown(org.andengine.entity.scene.Scene scene) {

        // Counts down once per second while the countdown is active
        countdownTimer = new org.andengine.engine.handler.timer.TimerHandler(1.0f, true, new org.andengine.engine.handler.timer.ITimerCallback() {
            @Override
            public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timer) {
                // secondsLeft drops here, but the labels keep their old text until addSeconds or
                // reset runs.
                if (countingDown) {

                    secondsLeft--;

                    if (secondsLeft < 0) secondsLeft = 0;
                }
            }
        });

        scene.registerUpdateHandler(countdownTimer);
    }

    /**
     * Resets score and time, then calls addSeconds with 0 to set the counting flag and redraw the
     * time labels without changing the time.
     */
    public void reset(boolean active) {

        score = 0;
        secondsLeft = GameConfig.TIME_LIMIT_SECONDS;

        scoreText.setText(activity2.getResources().getString(GameStrings.score_prefix)
                + " " + String.valueOf(score));

        addSeconds(active, 0);
    }

    /**
     * The label is rebuilt from the localized prefix followed by the new score.
     */
    public void incrementScore() {
        score++;

        scoreText.setText(activity2.getResources().getString(GameStrings.score_prefix)
                + " " + String.valueOf(score));
    }
}
