/*
 * Stores the sound checkbox's state as the game sound preference, which updateCheckBoxes reads
 * back when the menu is built.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

class SoundCheckClickListener implements View.OnClickListener {
    SoundCheckClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // The checkbox has already toggled when onClick runs, so its state is the new choice to
        // store.
        if (fragment.soundCheckBox.isChecked()) {
            GamePrefs.setSoundGameOn(fragment.getActivity().getApplicationContext(), true);
        } else {
            GamePrefs.setSoundGameOn(fragment.getActivity().getApplicationContext(), false);
        }
    }

    final GameHomeFragment fragment;
}
