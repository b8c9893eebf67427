/*
 * Forwards taps on the panda tile to openThungHang, which sets ThungHangConfig's font size and
 * launches GameThungHangActivity.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

class PandaClickListener implements View.OnClickListener {
    PandaClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openThungHang();
    }

    final GameHomeFragment fragment;
}
