/*
 * Exposes six layout resource ids from the generated R class as static constants, for
 * setContentView or a LayoutInflater; the values are build-generated and can differ between
 * builds.
 */
package com.elvetra.tienganhlopx.games;

/**
 * Layout resource ids, each pointing at R.layout.
 */
public final class LayoutRes {

    public static final int activity_conversation = R.layout.activity_conversation;
    public static final int activity_speaking_libs = R.layout.activity_speaking_libs;
    public static final int fragment_game_home = R.layout.fragment_game_home;
    public static final int fragment_speaking = R.layout.fragment_speaking;
    public static final int item_conversation = R.layout.item_conversation;
    public static final int item_speaking = R.layout.item_speaking;
}
