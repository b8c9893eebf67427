package com.elvetra.tienganhlopx.games.vocabfrog;

import com.elvetra.tienganhlopx.games.ui.OnPressListener;

class GameEchTuVungActivity2$2 implements OnPressListener {

    GameEchTuVungActivity2$2(GameEchTuVungActivity2 activity) {
        super();
        outer = activity;
    }

    @Override
    public void onPressed() {
        // currentWord is read at press time, so the word that is current then is played.
        outer.soundManager.playWord(outer.currentWord);
    }

    final GameEchTuVungActivity2 outer;
}
