package com.elvetra.libs.imagepicker;

/**
 * An image the user picked, copied to a file of the app.
 */
public class PickedImage {
    private final String filePath;

    public PickedImage(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
