package com.elvetra.tienganhlopx.games.echtuvung;

public class LayoutScaleUtil {
    public static long delayMillis = 50;
    public static int maxStreak = 6;
    public static float largeSize = 35;
    public static float baseSize = 28;
    public static float smallSize = 28;

    public static void setBaseSize(int size) {
        baseSize = size;
        // largeSize is 1.1 × size, e.g. 30 gives 33; smallSize follows baseSize.
        largeSize = (float) (1.1 * size);
        smallSize = baseSize;
    }

    // Converts a fraction of the 480 px design width to pixels.
    public static int toPixelWidth(float width) {
        return (int) (width * 480.0F);
    }

    public static int ratio(float x, float y) {
        // Truncates toward zero: 7 / 2 gives 3.
        return (int) (x / y);
    }

    // Converts a fraction of the 800 px design height to pixels.
    public static int toPixelHeight(float height) {
        return (int) (height * 800.0F);
    }

}
