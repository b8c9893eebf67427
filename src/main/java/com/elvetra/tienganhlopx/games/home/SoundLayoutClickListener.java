/*
 * Toggles the game sound preference from a tap on the row around the sound checkbox, flipping the
 * stored value and the checkbox together.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

class SoundLayoutClickListener implements View.OnClickListener {
    SoundLayoutClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // A row tap leaves the checkbox unchanged, so its current state is the old value and each
        // branch stores and shows the opposite.
        if (!fragment.soundCheckBox.isChecked()) {
            GamePrefs.setSoundGameOn(fragment.getActivity().getApplicationContext(), true);
            fragment.soundCheckBox.setChecked(true);
        } else {
            GamePrefs.setSoundGameOn(fragment.getActivity().getApplicationContext(), false);
            fragment.soundCheckBox.setChecked(false);
        }
    }

    final GameHomeFragment fragment;
}
