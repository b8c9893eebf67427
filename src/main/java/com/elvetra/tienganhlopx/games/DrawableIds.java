package com.elvetra.tienganhlopx.games;

/**
 * Drawable resource ids of the games, each pointing at R.drawable.
 */
public final class DrawableIds {

    public static final int lock_menu = R.drawable.lock_menu;
}
