/*
 * Stand-in for Glide's RequestOptions, under the obfuscated name the app calls.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.j;

public class f {
    /** transforms(transformations). */
    public f a(j... transformations) {
        return this;
    }

    /** Options with nothing set. */
    public static f a() {
        return new f();
    }
}
