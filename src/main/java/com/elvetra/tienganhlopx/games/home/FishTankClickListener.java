/*
 * Forwards taps on the first fish tank tile to the fragment's openBeca, unless applyLockState
 * removed it because flag 0 is zero.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

class FishTankClickListener implements View.OnClickListener {
    FishTankClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openBeca();
    }

    final GameHomeFragment fragment;
}
