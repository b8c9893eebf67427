/*
 * Holds the game's tuning values as public static fields, shared by every class of the game, plus
 * a few number helpers. When WordRound builds a round it reads the lane, sway, size and speed
 * values and writes lastWordIndex. resetDifficulty and decaySpeeds change the speed fields in
 * place, so any later reader sees the new values.
 */
package com.elvetra.tienganhlopx.games.thunghang;

public class ThungHangConfig {

    /**
     * WordRound stores the lane index of the last round here, so the next round picks a different
     * lane.
     */
    public static int lastWordIndex = 0;
    public static float dropSpeed = 1.5f;
    public static float questionFontSize = 30;
    public static float helpFontSize = 30;

    public static float objectWidth = 200;//bomb sprite size
    public static float objectHeight = 200;//bomb sprite size

    public static float hitWidth = 80;
    public static float hitHeight = 60;

    //word
    public static float wordWidth = 130;
    public static float wordHeight = 140;

    public static float speedLimit = 7;
    public static float moveStep = 1.6f;
    public static float maxStep = 1.6f;
    public static float swayStep = 0.025f;
    public static float swayLimit = 0.3f;

    /**
     * Spawn X of each lane; WordRound picks an index from 0 to 3.
     */
    public static int[] lanePositions = new int[]{
            100, 200, 300, 390
    }; //4 lanes
    public static float[] swayOffsets = {-0.4f, -0.2f, 0, 0.2f, 0.4f};

    /**
     * Restores the starting values of lastWordIndex, dropSpeed and maxStep only; every other field
     * keeps its current value.
     */
    static void resetDifficulty() {
        lastWordIndex = 0;
        dropSpeed = 1.5f;//by default speed 1.5
        maxStep = 1.6f;
    }

    /**
     * helpFontSize is 1.1 times the given size, e.g. 30 gives 33.
     */
    public static void setFontSize(float questionFontSize) {
        ThungHangConfig.questionFontSize = questionFontSize;
        ThungHangConfig.helpFontSize = questionFontSize * 1.1f;
    }

    /**
     * Each call lowers dropSpeed and raises maxStep, and each is clamped at its starting value.
     * For example, dropSpeed 3.0 becomes about 2.67, while 1.6 would become about 1.42 and is
     * raised to 1.5. maxStep 1.0 becomes about 1.096, while 1.5 would become about 1.64 and is
     * capped at 1.6.
     */
    static void decaySpeeds() {
        dropSpeed /= 1.1248639f;
        if (dropSpeed < 1.5f) {
            dropSpeed = 1.5f;
        }
        maxStep /= 0.91267306f;
        if (maxStep > 1.6f) {
            maxStep = 1.6f;
        }
    }

    public static float wobbleStep = 0.07f;
    public static float maxWobble = 0.5f;
    public static float wobbleFactor = 0.11f;

    public static int startCount = 3;

    /** Fade and grow time of the result screens, in seconds. */
    public static float fadeDuration = 0.5f;

    // walking basket (panda) sprite
    public static float MOVING_SPRITE_WIDTH = 120;
    public static float MOVING_SPRITE_HEIGHT = 100;
    public static long WALKING_FRAME_DURATION = 100;
    /** HUD size as a part of its cell. */
    public static float scaleFactor = 0.8f;

    public static float groundY = 120;

    public static long minSpawnDelay = 70;
    public static long maxSpawnDelay = 130;

    public static int multiplyToInt(float a, float b) {
        // The cast truncates toward zero, e.g. 2.5 and 3.3 give 8.25, which becomes 8.
        return (int) (a * b);
    }

    // scales a relative size against a 480-pixel base
    public static int toPixels(float k) {
        // For example, 0.25 gives 120, and fractional pixels are dropped.
        return (int) (k * 480.0f);
    }

    public static int divideToInt(float a, float b) {
        // Dividing by zero gives infinity, which the cast turns into Integer.MAX_VALUE; 0 divided
        // by 0 gives NaN, which becomes 0.
        return (int) (a / b);
    }

    public static float minScale = 1;
}
