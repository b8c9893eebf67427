package com.elvetra.tienganhlopx.games.vocabfrog;

import org.andengine.entity.a.e;

class GameEchTuVungActivity2$1 extends e {

    GameEchTuVungActivity2$1(GameEchTuVungActivity2 activity) {
        super();
        outer = activity;
    }

    @Override
    protected void a(float secondsElapsed) {
        // The base a() runs first, then updateGame gets the same elapsed seconds.
        super.a(secondsElapsed);
        outer.updateGame(secondsElapsed);
    }

    final GameEchTuVungActivity2 outer;
}
