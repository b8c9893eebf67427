package com.elvetra.libs;

/**
 * Animation resource ids, each pointing at R.anim.
 */
public final class AnimRes {

    public static final int zoom_in = R.anim.zoom_in;
    public static final int zoom_out = R.anim.zoom_out;
}
