/*
 * Stand-in for Glide's RequestBuilder, under the obfuscated name the app calls. into() fetches
 * the image on a worker thread, decodes it and sets it on the view on the main thread, telling
 * the listener first, as Glide does.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.request.e;
import com.bumptech.glide.request.f;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class e_2<T> {
    final String url;
    final int resource;
    e<T> listener;

    e_2(String url, int resource) {
        this.url = url;
        this.resource = resource;
    }

    /** apply(options): transformations are not drawn here. */
    public e_2<T> a(f options) {
        return this;
    }

    /** diskCacheStrategy(strategy): nothing is cached. */
    public e_2<T> a(q strategy) {
        return this;
    }

    /** listener(listener). */
    public e_2<T> a(e<T> listener) {
        this.listener = listener;
        return this;
    }

    /** into(view): loads the image and shows it in the view. */
    @SuppressWarnings("unchecked")
    public void a(final ImageView view) {
        if (resource != 0) {
            Drawable drawable = view.getContext().getDrawable(resource);
            if (listener == null || !listener.onResourceReady((T) drawable, resource, null, DataSource.LOCAL, true)) {
                view.setImageDrawable(drawable);
            }
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Drawable drawable = null;
            Exception error = null;
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + url);
                }
                drawable = new BitmapDrawable(view.getResources(), bitmap);
            } catch (Exception ex) {
                error = ex;
            }
            final Drawable result = drawable;
            final Exception failure = error;
            main.post(() -> {
                if (result == null) {
                    if (listener != null) {
                        listener.onLoadFailed(new GlideException(failure.toString()), url, null, true);
                    }
                } else if (listener == null || !listener.onResourceReady((T) result, url, null, DataSource.REMOTE, true)) {
                    view.setImageDrawable(result);
                }
            });
        }).start();
    }
}
