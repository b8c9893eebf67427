/*
 * Stand-in for Glide's RoundedCorners transformation, under the obfuscated name the app calls.
 */
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.j;

public class ad implements j {
    public ad(int radius) {
    }
}
