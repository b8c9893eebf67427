/*
 * Mirrors R.styleable. RadioButton and Speaker are the attribute arrays passed to
 * obtainStyledAttributes. Each field named after an array plus an underscore is an index into the
 * TypedArray that call returns.
 */
package com.elvetra.libs;

/**
 * Attribute arrays and their indexes, each pointing at R.styleable.
 */
public final class StyleableRes {

    /**
     * The field holds the same array as R.styleable, not a copy, so changing its elements changes
     * what R.styleable holds.
     */
    public static final int[] RadioButton = R.styleable.RadioButton;
    public static final int RadioButton_radio_checked_color = R.styleable.RadioButton_radio_checked_color;
    public static final int RadioButton_radio_color = R.styleable.RadioButton_radio_color;
    public static final int[] Speaker = R.styleable.Speaker;
    public static final int Speaker_background_color_pause = R.styleable.Speaker_background_color_pause;
    public static final int Speaker_background_color_play = R.styleable.Speaker_background_color_play;
    public static final int Speaker_icon_color_pause = R.styleable.Speaker_icon_color_pause;
    public static final int Speaker_icon_color_play = R.styleable.Speaker_icon_color_play;
    public static final int Speaker_size_type = R.styleable.Speaker_size_type;
}
