/*
 * Runs a four-frame countdown on a scene. A repeating TimerHandler fires every stepDuration
 * seconds, and StepTimerCallback reads and advances the shared step counter on each tick. The
 * first tick only plays the start sound. Each sprite then gets two ticks: it is attached and
 * grown, then shrunk and later detached. After the last sprite, the finish listener is called and
 * the timer unregisters itself.
 */
package com.elvetra.tienganhlopx.games;

import com.elvetra.tienganhlopx.games.beca.listeners.ActionListener;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.handler.timer.ITimerCallback;

public class SequenceScene extends GameScene {

    public boolean finished = false;
    /**
     * -1 means not started. The callback moves it from -1 to 8, and step / 2 picks the sprite for
     * the current tick.
     */
    public int step = -1;

    /**
     * One sprite per countdown frame, all drawn at the same centre.
     */
    final org.andengine.entity.sprite.Sprite[] sprites = new org.andengine.entity.sprite.Sprite[4];
    TimerHandler timerHandler;

    ActionListener finishListener;
    GameSounds startListener;

    public SequenceScene(Engine engine, org.andengine.entity.scene.Scene scene, org.andengine.entity.Entity camera, BaseGameActivity act, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager, CountdownTextures countdownTextures, GameSounds countdownStartListener) {
        super(camera, scene);
        this.startListener = countdownStartListener;
        this.engine = engine;
        this.activity = act;
        for (int i = 0; i < sprites.length; i++) {
            // readyFrames must hold at least four regions; every sprite starts at (240, 400) until
            // setPosition moves them.
            sprites[i] = new org.andengine.entity.sprite.Sprite(240.0F, 400.0F, countdownTextures.readyFrames[i], vertexBufferObjectManager);
        }
    }

    @Override
    public void onStart() {

    }

    public void hideSprites() {
        try {
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].setScale(0f);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * delay is how long each scale animation lasts, and stepDuration is the timer period. When
     * running the sequence again, call reset first. Otherwise step stays at 8, and the first tick
     * goes straight to notifyFinished.
     */
    public void startSequence(float delay, float stepDuration) {
        try {
            for (int i = 0; i < sprites.length; i++) {
                // Scale 0 keeps each sprite invisible until its modifier grows it; a failure here
                // is swallowed so the timer is still registered.
                sprites[i].setScale(0f);
            }
        } catch (Exception ex) {
        }
        // The handler repeats on every period until the callback unregisters it at the end.
        timerHandler = new TimerHandler(stepDuration, true, new StepTimerCallback(this, delay));
        scene.registerUpdateHandler(timerHandler);
    }

    /**
     * Moves the countdown sprites to the given centre.
     */
    public void setPosition(float x, float y) {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].setPosition(x, y);
        }
    }

    /**
     * Only clears the counters; it does not stop a running timer or detach sprites.
     */
    public void reset() {
        this.step = -1;
        this.finished = false;
    }

    public void setFinishListener(ActionListener listener) {
        this.finishListener = listener;
    }

    /**
     * finished is set before the listener runs, so the listener already sees the sequence as done.
     */
    final void notifyFinished() {
        finished = true;
        if (finishListener != null) {
            finishListener.onAction();
        }
    }

    static class StepTimerCallback implements ITimerCallback {

        StepTimerCallback(SequenceScene sequenceScene, float delay) {
            outer = sequenceScene;
            this.delay = delay;
        }

        @Override
        public void onTimePassed(TimerHandler timerHandler) {
            // Example with stepDuration 1: tick 1 (step -1) plays the sound, ticks 2 to 9 (steps 0
            // to 7) animate the four sprites, and tick 10 (step 8) finishes, about ten seconds in
            // all.
            if (outer.step == -1) {
                outer.step++;
                if (outer.startListener != null) {
                    outer.startListener.playStartSound();
                }
                return;//giving initial delay
            }
            // each sprite takes two steps: an even step fades it in, the odd step after fades it out
            int index = outer.step / 2;
            if (outer.step % 2 == 0 && index < outer.sprites.length) {
                outer.scene.attachChild(outer.sprites[index]);
            }
            // Removes the previous sprite on every tick from step 2 on, so at most the current
            // sprite and its predecessor overlap within a tick.
            if (index > 0) {
                outer.scene.detachChild(outer.sprites[index - 1]);
            }
            // Reached at step 8, where index is 4. Nothing is attached or animated, and the timer
            // stops repeating.
            if (index >= outer.sprites.length) {
                outer.notifyFinished();
                outer.scene.unregisterUpdateHandler(outer.timerHandler);
                return;
            }
            // Despite the names, these values are scale factors passed to ScaleModifier; even
            // steps grow the sprite from 0.3 to 1, odd steps shrink it back.
            float alphaFrom = 1.0F;
            float alphaTo = 1.0F;
            if (outer.step % 2 == 0) {
                alphaFrom = 0.3F;
                alphaTo = 1.0F;
            } else {
                alphaFrom = 1.0F;
                alphaTo = 0.3F;
            }
            org.andengine.entity.modifier.ScaleModifier modifier = new org.andengine.entity.modifier.ScaleModifier(delay, alphaFrom, alphaTo);
            // Registered on the sprite chosen by index, so an odd step reanimates the sprite
            // attached on the step before.
            outer.sprites[index].registerEntityModifier(new org.andengine.entity.modifier.SequenceEntityModifier(modifier));
            outer.step++;
        }

        final float delay;
        final SequenceScene outer;
    }
}
