/*
 * Mirrors R.dimen ids under the same names. Each field holds an id, not a size, so the value must
 * still go through Resources to become pixels.
 */
package com.elvetra.libs;

/**
 * Dimension resource ids, each pointing at R.dimen.
 */
public final class DimenRes {

    public static final int height_speaker_default = R.dimen.height_speaker_default;
    public static final int radio_border_radius = R.dimen.radio_border_radius;
    public static final int radio_height = R.dimen.radio_height;
    public static final int radio_ripple_radius = R.dimen.radio_ripple_radius;
    public static final int radio_stroke_width = R.dimen.radio_stroke_width;
    public static final int radio_thumb_radius = R.dimen.radio_thumb_radius;
    public static final int radio_width = R.dimen.radio_width;
}
