/*
 * Toggles background music from a tap on the row around the checkbox, flipping the preference and
 * the checkbox together, then starting, resuming or pausing the player.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

class MusicLayoutClickListener implements View.OnClickListener {
    MusicLayoutClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // A row tap leaves the checkbox unchanged, so its current state is the old value and each
        // branch sets the opposite. onResume only restarts an existing player, so a null player
        // goes through startBackgroundMusic.
        if (!fragment.musicCheckBox.isChecked()) {
            GamePrefs.setBackgroundMusicOn(fragment.getActivity().getApplicationContext(), true);
            fragment.musicCheckBox.setChecked(true);
            if (fragment.backgroundPlayer != null)
                fragment.onResume();
            else
                fragment.startBackgroundMusic();
        } else {
            GamePrefs.setBackgroundMusicOn(fragment.getActivity().getApplicationContext(), false);
            fragment.musicCheckBox.setChecked(false);
            if (fragment.backgroundPlayer != null) {
                fragment.onPause();
            }
        }
    }

    final GameHomeFragment fragment;
}
