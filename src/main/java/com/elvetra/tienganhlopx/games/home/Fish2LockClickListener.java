/*
 * Shows a dialog with the lock message stored at index 2 of the fragment's onOffMessages.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.DialogUtils;

class Fish2LockClickListener implements View.OnClickListener {
    Fish2LockClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // Registered only when that entry is non-null and non-empty.
        DialogUtils.showMessage(fragment.onOffMessages[2], fragment
                .getActivity());
    }

    final GameHomeFragment fragment;
}
