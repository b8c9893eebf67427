/*
 * Shows a dialog with the lock message stored at index 3 of the fragment's onOffMessages.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.DialogUtils;

class Frog2LockClickListener implements View.OnClickListener {
    Frog2LockClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // Attached over the listening frog tile only when that entry is non-null and non-empty.
        DialogUtils.showMessage(fragment.onOffMessages[3], fragment
                .getActivity());
    }

    final GameHomeFragment fragment;
}
