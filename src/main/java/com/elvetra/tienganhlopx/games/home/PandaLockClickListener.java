/*
 * Shows a dialog with the lock message stored at index 4 of the fragment's onOffMessages.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.DialogUtils;

class PandaLockClickListener implements View.OnClickListener {
    PandaLockClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // Attached to fr_lock_game_panda only when that entry is non-null and non-empty.
        DialogUtils.showMessage(fragment.onOffMessages[4], fragment
                .getActivity());
    }

    final GameHomeFragment fragment;
}
