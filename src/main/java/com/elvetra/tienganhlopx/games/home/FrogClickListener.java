/*
 * Forwards taps on the first frog tile to the fragment's openEchTuVung, unless applyLockState
 * removed it because flag 1 is zero.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

class FrogClickListener implements View.OnClickListener {
    FrogClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openEchTuVung();
    }

    final GameHomeFragment fragment;
}
