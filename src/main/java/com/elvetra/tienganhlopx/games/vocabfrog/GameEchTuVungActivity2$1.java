package com.elvetra.tienganhlopx.games.vocabfrog;

import org.andengine.entity.scene.Scene;

class GameEchTuVungActivity2$1 extends Scene {

    GameEchTuVungActivity2$1(GameEchTuVungActivity2 activity) {
        super();
        outer = activity;
    }

    @Override
    protected void onManagedUpdate(float secondsElapsed) {
        // The base onManagedUpdate runs first, then updateGame gets the same elapsed seconds.
        super.onManagedUpdate(secondsElapsed);
        outer.updateGame(secondsElapsed);
    }

    final GameEchTuVungActivity2 outer;
}
