/*
 * Saves the music checkbox's new state as the background music preference and starts, resumes or
 * pauses the fragment's player to match.
 */
package com.elvetra.tienganhlopx.games.home;

import android.view.View;

import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

class MusicCheckClickListener implements View.OnClickListener {
    MusicCheckClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        // The checkbox has already toggled when onClick runs, so isChecked gives the new choice.
        // With no player yet, startBackgroundMusic creates one; otherwise onResume restarts it.
        if (fragment.musicCheckBox.isChecked()) {
            GamePrefs.setBackgroundMusicOn(fragment.getActivity().getApplicationContext(), true);
            if (fragment.backgroundPlayer != null)
                fragment.onResume();
            else
                fragment.startBackgroundMusic();
        } else {
            GamePrefs.setBackgroundMusicOn(fragment.getActivity().getApplicationContext(), false);
            if (fragment.backgroundPlayer != null) {
                fragment.onPause();
            }
        }
    }

    final GameHomeFragment fragment;
}
