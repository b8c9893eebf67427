/*
 * Stand-in for Glide's RequestListener, under its real name, as the app's views implement it.
 */
package com.bumptech.glide.request;

public interface RequestListener<R> extends e<R> {
}
