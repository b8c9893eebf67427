package com.elvetra.libs.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image with the camera (request code 294) or from the gallery (291) and hands it on as
 * a file in the app's cache. The activity passes its result back through handleResult.
 */
public class ImagePicker {
    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;
    /** Longest side of a scaled-down image. */
    private static final int MAX_SIDE = 512;

    private final Activity activity;
    private final int requestCode;
    private final boolean scaleDown;
    private ImagePickerListener listener;

    /**
     * @param scaleDown when true, a larger gallery image is scaled down to MAX_SIDE
     */
    public ImagePicker(Activity activity, int requestCode, boolean scaleDown) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.scaleDown = scaleDown;
    }

    /**
     * Opens the camera or the gallery; the listener hears about the result.
     */
    public void pickImage(ImagePickerListener listener) {
        this.listener = listener;
        Intent intent;
        if (requestCode == REQUEST_CAPTURE_PICTURE) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.showMessage(e.getMessage());
        }
    }

    /**
     * Copies the camera's picture or the chosen image to the cache, off the main thread.
     */
    public void handleResult(final int requestCode, final Intent data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
                    Bitmap scaled = requestCode == REQUEST_PICK_PICTURE && scaleDown ? scaledBitmap(data) : null;
                    if (requestCode == REQUEST_CAPTURE_PICTURE) {
                        save((Bitmap) data.getExtras().get("data"), file);
                    } else if (scaled != null) {
                        save(scaled, file);
                    } else {
                        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                    listener.onImagePicked(new PickedImage(file.getAbsolutePath()));
                } catch (Exception e) {
                    listener.showMessage(e.toString());
                }
            }
        }).start();
    }

    /**
     * The chosen image decoded at a power-of-two scale below MAX_SIDE, or null when it is small
     * enough already or cannot be decoded.
     */
    private Bitmap scaledBitmap(Intent data) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_SIDE) {
            return null;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
