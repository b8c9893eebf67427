/*
 * Stand-in for Glide's RequestListener, under the obfuscated name ImageLoader takes; the
 * real-named RequestListener extends it.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface e<R> {
    /** Returns true when the listener has handled the failure itself. */
    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    /** Returns true when the listener has shown the resource itself. */
    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
