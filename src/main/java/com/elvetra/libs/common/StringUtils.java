/*
 * Splits text into words or characters and provides a second random-integer helper.
 */
package com.elvetra.libs.common;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static List<String> splitWords(String line) {
        List<String> listWords = new ArrayList<>();
        if (line.contains(" ")) {
            // Words separated by spaces
            String[] split = line.split(" ");
            // Consecutive spaces produce empty words, which are kept; trailing ones are dropped by
            // split.
            for (String word : split) {
                listWords.add(word);
            }
        } else {
            // No spaces: split into single characters
            String[] split = line.split("");
            for (String word : split) {
                if (!word.isEmpty()) {
                    listWords.add(word);
                }
            }
        }
        return listWords;
    }

    public static int randomInt(int x, int y){
        // The upper bound comes first: x 5, y 2 gives 2 to 5 inclusive.
        return (int)(Math.random() * (x-y+1) +  y);
    }


}
