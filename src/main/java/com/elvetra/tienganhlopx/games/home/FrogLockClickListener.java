/*
 * Shows a dialog with the lock message stored at index 1 of the fragment's onOffMessages.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.DialogUtils;

class FrogLockClickListener implements View.OnClickListener {
    FrogLockClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // Attached to fr_lock_game_frog1 only when that entry is non-null and non-empty.
        DialogUtils.showMessage(fragment.onOffMessages[1], fragment
                .getActivity());
    }

    final GameHomeFragment fragment;
}
