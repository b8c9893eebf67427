package com.elvetra.libs.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.load.resource.bitmap.ad;

public class ImageLoader {

    /**
     * A null view, context or url returns without loading anything or calling the callback.
     */
    public static void loadImage(Context context, String url, ImageView imageView, com.bumptech.glide.request.e<Drawable> callback) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (url == null) {
            return;
        }
        // The three options are built together. The last one takes 6 dp, converted with
        // AdUtils.dpToPx for this context.
        com.bumptech.glide.request.f options = new com.bumptech.glide.request.f()
                .a(new com.bumptech.glide.load.resource.bitmap.h(), new com.bumptech.glide.load.resource.bitmap.g(), new ad(AdUtils.dpToPx(6,context)));
        e_2<Drawable> glideRequest = b_2.b(context)
                .a(url)
                .a(options)
                .a(q.b);
        glideRequest.a(callback).a(imageView);
    }

    /**
     * Resource id 0 is skipped. Negative ids still pass, unlike loadImageResourceCenterCrop.
     */
    public static void loadImageResource(Context context, int imageRes, ImageView imageView,com.bumptech.glide.request.e<Drawable> callback) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (imageRes == 0) {
            return;
        }
        com.bumptech.glide.request.f options = new com.bumptech.glide.request.f()
                .a(new com.bumptech.glide.load.resource.bitmap.h(), new com.bumptech.glide.load.resource.bitmap.g(), new ad(AdUtils.dpToPx(6,context)));
        e_2<Drawable> glideRequest = b_2.b(context)
                .a(imageRes)
                .a(options)
                .a(q.b);
        glideRequest.a(callback).a(imageView);
    }

    /**
     * This is the only loader without null guards, so every argument must be non-null here.
     */
    public static void loadImageSimple(Context context, String url, ImageView imageView) {
        e_2<Drawable> glideRequest = b_2.b(context)
                .a(url)
                .a(com.bumptech.glide.request.f.a())
                .a(q.b);
        glideRequest.a(imageView);
    }

    public static void loadImageCenterCrop(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (url == null) {
            return;
        }
        // Uses a single option instead of the three that loadImage uses.
        com.bumptech.glide.request.f requestOptions = new com.bumptech.glide.request.f()
                .a(new com.bumptech.glide.load.j[]{new com.bumptech.glide.load.resource.bitmap.g()});
        e_2<Drawable> glideRequest = b_2.b(context)
                .a(url)
                .a(requestOptions)
                .a(q.b);
        glideRequest.a(imageView);
    }

    public static void loadImageResourceCenterCrop(Context context, int drawable, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // Every non-positive id is skipped here, not only 0.
        if (drawable <= 0) {
            return;
        }
        com.bumptech.glide.request.f requestOptions = new com.bumptech.glide.request.f()
                .a(new com.bumptech.glide.load.j[]{new com.bumptech.glide.load.resource.bitmap.g()});
        e_2<Drawable> glideRequest = b_2.b(context)
                .a(drawable)
                .a(requestOptions)
                .a(q.b);
        glideRequest.a(imageView);
    }


    /**
     * When run is true, the request gets the options from loadImage; when it is false, it gets
     * none, but the callback is kept in both cases.
     */
    public static void loadImageConditional(boolean run, Context context, String url, ImageView imageView, com.bumptech.glide.request.e<Drawable> callback) {
        if (run) {
            ImageLoader.loadImage(context, url, imageView, callback);
        } else {
            ImageLoader.loadImageWithCallback(context, url, imageView, callback);
        }
    }

    public static void loadImageWithCallback(Context context, String url, ImageView imageView, com.bumptech.glide.request.e<Drawable> callback) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (url == null) {
            return;
        }

        e_2<Drawable> glideRequest = b_2.b(context)
                .a(url)
                .a(q.b);
        // A null callback attaches no listener at all.
        if (callback != null){
            glideRequest.a(callback).a(imageView);
        } else {
            glideRequest.a(imageView);
        }
    }

    public static void loadImageDefault(Context context, String url, ImageView imageView) {
        loadImageWithCallback(context, url, imageView, null);
    }
}
