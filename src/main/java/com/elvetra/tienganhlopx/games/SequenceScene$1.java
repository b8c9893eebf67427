package com.elvetra.tienganhlopx.games;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class SequenceScene$1 implements ITimerCallback {

    SequenceScene$1(SequenceScene sequenceScene, float delay) {
        outer = sequenceScene;
        this.delay = delay;
    }

    @Override
    public void onTimePassed(TimerHandler timerHandler) {
        // The first tick only plays the start sound and moves step to 0, so the first sprite
        // starts one interval later.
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
        if (index > 0) {
            outer.scene.detachChild(outer.sprites[index - 1]);
        }
        // With four sprites this is step 8, which makes ten ticks in all counting the start-sound
        // tick.
        if (index >= outer.sprites.length) {
            outer.notifyFinished();
            outer.scene.unregisterUpdateHandler(outer.timerHandler);
            return;
        }
        float alphaFrom = 1.0F;
        float alphaTo = 1.0F;
        if (outer.step % 2 == 0) {
            alphaFrom = 0.3F;
            alphaTo = 1.0F;
        } else {
            alphaFrom = 1.0F;
            alphaTo = 0.3F;
        }
        // delay from startSequence, not stepDuration, is the first argument here.
        org.andengine.entity.modifier.ScaleModifier modifier = new org.andengine.entity.modifier.ScaleModifier(delay, alphaFrom, alphaTo);
        outer.sprites[index].registerEntityModifier(new org.andengine.entity.modifier.SequenceEntityModifier(modifier));
        outer.step++;
    }

    final float delay;
    final SequenceScene outer;
}
