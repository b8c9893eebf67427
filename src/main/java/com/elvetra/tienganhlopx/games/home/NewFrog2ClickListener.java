/*
 * Launches NewFrogActivity from the second conversation tile with IS_GAME_NEW_FROG1 set to false,
 * after applying a positive font size to LayoutScaleUtil.
 */
package com.elvetra.tienganhlopx.games.home;

import android.content.Intent;
import android.view.View;

import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;
import com.elvetra.tienganhlopx.games.newfrog.NewFrogActivity;

class NewFrog2ClickListener implements View.OnClickListener {
    NewFrog2ClickListener(GameHomeFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.fontSize > 0) {
            LayoutScaleUtil.setBaseSize(fragment.fontSize);
        }
        Intent new_frog_Game = new Intent(fragment.getActivity(), NewFrogActivity.class);
        // The flag is put before putExtras, so a host extra with the same key would replace it.
        new_frog_Game.putExtra("IS_GAME_NEW_FROG1", false);
        new_frog_Game.putExtras(fragment.getActivity().getIntent().getExtras());
        fragment.startActivity(new_frog_Game);
    }

    final GameHomeFragment fragment;
}
