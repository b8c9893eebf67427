/*
 * Returns random integers in [min, max] and doubles in [min, max).
 */
package com.elvetra.libs.common;

import java.util.Random;

public class RandomUtils {

    public static int randomInt(int min, int max) {
        // Example: min 1, max 6 gives 1 + [0, 6) truncated, so 1 to 6.
        int result = (int) (min + Math.random() * (max - min + 1));
        if (result > max) {
            result = max;
        }
        if (result < min) {
            result = min;
        }
        return result;
    }

    public static double randomDouble(double min, double max) {
        Random r = new Random();
        double result = min + (max - min) * r.nextDouble();
        return result;
    }

}
