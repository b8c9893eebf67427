/*
 * Stand-in for Glide's Target: the type the listener callbacks name (the stand-in passes null).
 */
package com.bumptech.glide.request.target;

public interface Target<R> {
}
