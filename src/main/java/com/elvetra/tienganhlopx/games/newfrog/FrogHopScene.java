/*
 * Shows four sprites one after another as a timed grow-and-shrink sequence, then reports that it
 * has finished. The constructor builds the sprites; startHop sets their scale to zero and
 * registers a repeating timer on the scene. Each tick reads and advances hopStep. The first tick
 * plays the start sound. After that, each pair of ticks handles one sprite: it is attached and
 * grows, then it shrinks. On the last tick the final sprite is detached and onHopComplete sets
 * finished and calls finishListener.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;

import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.beca.listeners.ActionListener;

/**
 * Frog hop animation scene.
 */
public class FrogHopScene extends GameScene {

    /**
     * Each sprite uses the asset's readyTextures entry at the same index, and all are centred at
     * 240,400.
     */
    final org.andengine.entity.sprite.Sprite[] frogSprites = new org.andengine.entity.sprite.Sprite[4];

    /**
     * At -1 the start sound has not played yet; from 0 upward, hopStep / 2 selects the sprite and
     * the parity selects grow or shrink.
     */
    public int hopStep = -1;
    public NewFrogActivity activity3;
    public boolean finished = false;
    SoundManager soundManager;

    org.andengine.engine.handler.timer.TimerHandler hopTimer;

    public FrogHopScene(Engine engine, org.andengine.entity.scene.Scene scene, Entity endEntity,
                        NewFrogActivity activity, org.andengine.opengl.vbo.VertexBufferObjectManager mVBOM, ResourceManager asset,
                        SoundManager soundManager) {
        super(endEntity, scene);

        this.soundManager = soundManager;
        this.engine = engine;
        this.activity3 = activity;

        for (int i = 0; i < frogSprites.length; i++) {
            frogSprites[i] = new org.andengine.entity.sprite.Sprite(240.0F, 400.0F,
                    asset.readyTextures[i], mVBOM);
        }
    }

    /**
     * Scale 0 keeps each sprite invisible until its modifier runs. A full run takes ten ticks: one
     * for the sound, eight for the four sprites, and one to detach the last sprite and finish.
     */
    public void startHop(float frogHopDuration, float tickInterval) {
        try {
            for (int i = 0; i < frogSprites.length; i++) {
                frogSprites[i].setScale(0);
            }
        } catch (Exception e) {
        }

        hopTimer = new org.andengine.engine.handler.timer.TimerHandler(tickInterval, true, new org.andengine.engine.handler.timer.ITimerCallback() {
            @Override
            public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timer) {
                if (hopStep == -1) {

                    hopStep++;

                    if (soundManager != null)
                        soundManager.playGo();
                    return;
                }

                // Example: step 5 gives index 2 and is odd, so sprite 1 is detached and sprite 2
                // shrinks from 1 to 0.3; step 8 gives index 4, so nothing is attached and the run
                // ends.
                int frogIndex = hopStep / 2;

                if (hopStep % 2 == 0 && frogIndex < frogSprites.length) {
                    scene.attachChild(frogSprites[frogIndex]);
                }

                if (frogIndex > 0) {
                    scene.detachChild(frogSprites[frogIndex - 1]);
                }

                // Finish the animation once every sprite has been shown
                if (frogIndex >= frogSprites.length) {

                    onHopComplete();

                    // Unregistering stops the ticks; a replay needs reset and then a new startHop,
                    // otherwise hopStep starts at 8 and the run ends on its first sprite tick.
                    scene.unregisterUpdateHandler(hopTimer);
                    return;
                }

                float scaleFrom = (hopStep % 2 == 0) ? 0.3f : 1;
                float scaleTo = (hopStep % 2 == 0) ? 1 : 0.3f;

                ScaleModifier scaleModifier2 = new ScaleModifier(frogHopDuration, scaleFrom, scaleTo);

                frogSprites[frogIndex].registerEntityModifier(new SequenceEntityModifier(scaleModifier2));

                hopStep++;
            }
        });

        scene.registerUpdateHandler(hopTimer);
    }

    /**
     * Only the counters are restored; attached sprites stay attached and no timer is registered.
     */
    public void reset() {
        hopStep = -1;
        finished = false;
    }

    /**
     * finished is set before the listener runs, so the listener already sees it as true; a null
     * listener is skipped.
     */
    final void onHopComplete() {
        finished = true;
        if (finishListener != null) {
            finishListener.onAction();
        }
    }

    ActionListener finishListener;

    public void dispose() {
    }
}
