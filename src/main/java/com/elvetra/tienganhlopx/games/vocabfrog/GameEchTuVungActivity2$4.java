/*
 * Timer task that only sets the activity's needsReset flag when it runs, leaving any response to
 * code that reads that flag.
 */
package com.elvetra.tienganhlopx.games.vocabfrog;

import java.util.TimerTask;

class GameEchTuVungActivity2$4 extends TimerTask {

    GameEchTuVungActivity2$4(GameEchTuVungActivity2 activity) {
        super();
        outer = activity;
    }

    @Override
    public void run() {
        outer.needsReset = true;
    }

    final GameEchTuVungActivity2 outer;
}
