/*
 * Picks random list indexes, mainly to choose a word whose name differs from a given entry.
 */
package com.elvetra.tienganhlopx.games.utils;

import com.elvetra.libs.entry.GameWordEntry;

import java.util.ArrayList;

public class RandomUtils {
    public static int pickDifferentEntry(int excludedIndex, ArrayList<GameWordEntry> arrWords) {

        if (arrWords == null || arrWords.size() == 0)
            return -1;
        
        int chosenIndex = -1;

        GameWordEntry excluded = new GameWordEntry();
        if (excludedIndex >= 0 && excludedIndex < arrWords.size())
            excluded = arrWords.get(excludedIndex);

        // Tries at most size draws; if every draw matches the excluded name, the last drawn index
        // is returned anyway. An out-of-range excludedIndex compares against a fresh entry
        // instead.
        for (int i = 0; i < arrWords.size(); i++) {
            chosenIndex = randomInRange(0, arrWords.size() - 1);
            GameWordEntry chosen = arrWords.get(chosenIndex);
            if (! excluded.getName().equals(chosen.getName())) {
                break;
            }
        }
        return chosenIndex;
    }

    public static int randomInRange(int minInclusive, int maxInclusive) {
        // With 0 and 3, Math.random() * 4 lies in [0, 4) and the cast truncates it to 0 through 3.
        int value = (int) (Math.random() * (maxInclusive - minInclusive + 1) + minInclusive);
        // clamp the result into [minInclusive, maxInclusive]
        if (value > maxInclusive) {
            value = maxInclusive;
        }
        return value >= minInclusive ? value : minInclusive;
    }
}
