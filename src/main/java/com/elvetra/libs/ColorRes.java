/*
 * Gives each colour resource id a second name: each field holds the same int as the R.color field
 * it names. A colour removed from the resources makes this class fail to compile.
 */
package com.elvetra.libs;

/**
 * Colour resource ids, each pointing at R.color.
 */
public final class ColorRes {

    public static final int background_color = R.color.background_color;
    public static final int black_text_color_light = R.color.black_text_color_light;
    public static final int main = R.color.main;
    public static final int notification_bg = R.color.notification_bg;
    public static final int radio_checked_color = R.color.radio_checked_color;
    public static final int radio_color = R.color.radio_color;
    public static final int red_dark = R.color.red_dark;
    public static final int video_header = R.color.video_header;
}
