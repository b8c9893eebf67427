/*
 * Forwards taps on the second fish tank tile to the fragment's openBeca2, which applies the font
 * size and launches that game.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

class FishTank2ClickListener implements View.OnClickListener {
    FishTank2ClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openBeca2();
    }

    final GameHomeFragment fragment;
}
