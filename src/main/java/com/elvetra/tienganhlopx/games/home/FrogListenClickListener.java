/*
 * Forwards taps on the listening frog tile to openEchNgheTuVung, which sets LayoutScaleUtil's base
 * size and launches the game.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

class FrogListenClickListener implements View.OnClickListener {
    FrogListenClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openEchNgheTuVung();
    }

    final GameHomeFragment fragment;
}
