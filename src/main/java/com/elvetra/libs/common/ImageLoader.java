/*
 * Static helpers that load an image from a URL or drawable resource into an ImageView through
 * Glide, with disk caching turned off in every variant. The variants differ in the transformations
 * they apply and in whether they attach a request listener. Most return silently when the view,
 * context or source is missing. loadImageSimple checks nothing and passes its arguments straight
 * to Glide.
 */
package com.elvetra.libs.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> callback) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (url == null) {
            return;
        }
        // Transforms run in order: FitCenter scales to fit, CenterCrop then fills and crops to the
        // view's bounds, and RoundedCorners rounds by 6 dp converted to pixels for the device
        // density.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transforms(new com.bumptech.glide.load.resource.bitmap.FitCenter(), new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AdUtils.dpToPx(6,context)));
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(url)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        glideRequest.listener(callback).into(imageView);
    }

    public static void loadImageResource(Context context, int imageRes, ImageView imageView,com.bumptech.glide.request.RequestListener<Drawable> callback) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // A resource id of 0 counts as no image; loadImageResourceCenterCrop instead rejects every
        // non-positive id.
        if (imageRes == 0) {
            return;
        }
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transforms(new com.bumptech.glide.load.resource.bitmap.FitCenter(), new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AdUtils.dpToPx(6,context)));
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(imageRes)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        glideRequest.listener(callback).into(imageView);
    }

    /**
     * Unlike the other loaders, this one checks nothing first, so callers must pass a non-null
     * context and view.
     */
    public static void loadImageSimple(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions())
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        glideRequest.into(imageView);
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
        // CenterCrop alone fills the view and crops the overflow, with no rounding.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transforms(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop()});
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        glideRequest.into(imageView);
    }

    public static void loadImageResourceCenterCrop(Context context, int drawable, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (drawable <= 0) {
            return;
        }
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transforms(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop()});
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(drawable)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        glideRequest.into(imageView);
    }


    /**
     * When run is true the image gets the fit, crop and rounded-corner treatment; when false it
     * loads plainly. The callback is passed along in both cases.
     */
    public static void loadImageConditional(boolean run, Context context, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> callback) {
        if (run) {
            ImageLoader.loadImage(context, url, imageView, callback);
        } else {
            ImageLoader.loadImageWithCallback(context, url, imageView, callback);
        }
    }

    /**
     * With no transform set, Glide chooses one from the ImageView's scaleType. The listener is
     * attached only when one is given.
     */
    public static void loadImageWithCallback(Context context, String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> callback) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (url == null) {
            return;
        }

        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (callback != null){
            glideRequest.listener(callback).into(imageView);
        } else {
            glideRequest.into(imageView);
        }
    }

    /**
     * This behaves like loadImageWithCallback with no listener.
     */
    public static void loadImageDefault(Context context, String url, ImageView imageView) {
        loadImageWithCallback(context, url, imageView, null);
    }
}
