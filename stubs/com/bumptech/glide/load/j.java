/*
 * Stand-in for Glide's Transformation, under the obfuscated name the app calls.
 */
package com.bumptech.glide.load;

public interface j {
}
