/*
 * Stand-in for Glide's DiskCacheStrategy, under the obfuscated name the app calls.
 */
package com.bumptech.glide.load.engine;

public class q {
    /** The strategy ImageLoader asks for. */
    public static final q b = new q();
}
