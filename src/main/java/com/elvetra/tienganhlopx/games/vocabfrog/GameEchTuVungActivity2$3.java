/*
 * Listener bound to the activity whose onAction does nothing, so the event it is registered for
 * has no effect.
 */
package com.elvetra.tienganhlopx.games.vocabfrog;

import com.elvetra.tienganhlopx.games.beca.listeners.ActionListener;

class GameEchTuVungActivity2$3 implements ActionListener {

    GameEchTuVungActivity2$3(GameEchTuVungActivity2 activity) {
        super();
        outer = activity;
    }

    @Override
    public void onAction() {
    }

    final GameEchTuVungActivity2 outer;
}
