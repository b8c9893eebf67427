package com.elvetra.libs.imagepicker;

/**
 * Told by ImagePicker about the picked image, or about why none could be read.
 */
public interface ImagePickerListener {
    void onImagePicked(PickedImage image);

    void showMessage(String message);
}
