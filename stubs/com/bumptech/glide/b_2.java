/*
 * Stand-in for Glide (com.bumptech.glide.Glide with its RequestManager), under the obfuscated
 * name the app calls. Only the members the app calls.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class b_2 {
    final Context context;

    b_2(Context context) {
        this.context = context;
    }

    /** Glide.with(context): the request manager of a context. */
    public static b_2 b(Context context) {
        return new b_2(context.getApplicationContext());
    }

    /** load(url): a request for an image at a URL (http, https or file). */
    public e_2<Drawable> a(String url) {
        return new e_2<>(url, 0);
    }

    /** load(resourceId): a request for a drawable resource. */
    public e_2<Drawable> a(int resource) {
        return new e_2<>(null, resource);
    }
}
