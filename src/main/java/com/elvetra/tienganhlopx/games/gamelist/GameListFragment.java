package com.elvetra.tienganhlopx.games.gamelist;

import com.elvetra.tienganhlopx.games.home.GameHomeFragment;

/**
 * The games menu that GameHomeActivity shows; the menu itself is GameHomeFragment.
 */
public class GameListFragment extends GameHomeFragment {
}
