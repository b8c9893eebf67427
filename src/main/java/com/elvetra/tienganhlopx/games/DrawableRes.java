/*
 * Exposes five drawable resource ids from the package's generated R class as static constants;
 * each value is a build-generated id that must be resolved through the resources before use.
 */
package com.elvetra.tienganhlopx.games;

/**
 * Drawable resource ids, each pointing at R.drawable.
 */
public final class DrawableRes {

    public static final int background_conversation_selector = R.drawable.background_conversation_selector;
    public static final int item_speaking_star_off2 = R.drawable.item_speaking_star_off2;
    public static final int item_speaking_star_on = R.drawable.item_speaking_star_on;
    public static final int speak_first = R.drawable.speak_first;
    public static final int speak_second = R.drawable.speak_second;
}
