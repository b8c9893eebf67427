/*
 * Restores text from an encoded string by swapping characters between the two ends, then
 * Base64-decoding the result as UTF-8, and adds a helper that quarters an int.
 */
package com.elvetra.codec;

import android.content.Context;
import android.util.Base64;

public class StringDecoder {

    /**
     * Swaps characters from both ends towards the middle (stopping {@code offset}
     * pairs short of the center), then Base64-decodes the result as UTF-8.
     */
    public static String decodeString(String text, Context ctx, int offset) {

        // Null or empty text, or a null context, yields an empty string.
        if (text == null || text.equals("") || ctx == null) {
            return "";
        }

        int n = text.length();
        // For example, n = 10 and offset = 1 give half = 4, so indices 0–3 swap with 9–6 and the
        // middle pair stays in place.
        int half = n / 2 - offset;
        StringBuilder sb = new StringBuilder(text);

        char tmp;
        int i = 0;
        try {
            while (i < half) {

                tmp = sb.charAt(i);
                int nI = n - 1 - i;
                sb.setCharAt(i, sb.charAt(nI));
                sb.setCharAt(nI, tmp);

                i++;
            }
        } catch (Exception e) {
        }

        String s = "";
        try {
            byte[] data = Base64.decode(sb.toString(), Base64.DEFAULT);

            // If decoding or charset conversion fails, the empty string from above is returned.
            s = new String(data, "UTF-8");
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * For example, 10 gives 2 and -1 gives Integer.MAX_VALUE.
     */
    public static int quarterOrMax(int i) {
        if (i == -1) {
            return Integer.MAX_VALUE;
        } else {
            return i / 4;
        }
    }
}
