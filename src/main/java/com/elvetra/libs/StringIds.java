package com.elvetra.libs;

/**
 * String resource ids, each pointing at R.string.
 */
public final class StringIds {

    public static final int k_m5 = R.string.k_m5;
    public static final int root_trans = R.string.root_trans;
    public static final int sdcard_folder_audio = R.string.sdcard_folder_audio;
}
