/*
 * Stand-in for a Glide bitmap transformation, under the obfuscated name the app calls.
 */
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.j;

public class h implements j {
}
