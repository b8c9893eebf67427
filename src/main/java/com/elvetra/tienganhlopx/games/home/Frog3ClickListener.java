/*
 * Forwards taps on the third frog tile to the fragment's openEchTuVung2, which launches
 * GameEchTuVungActivity2 with the host extras.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

class Frog3ClickListener implements View.OnClickListener {
    Frog3ClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openEchTuVung2();
    }

    final GameHomeFragment fragment;
}
