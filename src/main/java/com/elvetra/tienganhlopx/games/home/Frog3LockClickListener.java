/*
 * Shows a dialog with the lock message stored at index 5 of the fragment's onOffMessages.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.DialogUtils;

class Frog3LockClickListener implements View.OnClickListener {
    Frog3LockClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // lockLockedGames attaches this to the lock_game_frog3 view when that entry is non-empty.
        DialogUtils.showMessage(fragment.onOffMessages[5], fragment
                .getActivity());
    }

    final GameHomeFragment fragment;
}
