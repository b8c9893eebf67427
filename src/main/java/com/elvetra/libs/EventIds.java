/*
 * Integer constants named for answer, recognition, autocomplete and touch events, held as fixed
 * values in a final class with no methods.
 */
package com.elvetra.libs;

public final class EventIds {

    public static final int answer_fail = 2131492864;
    public static final int answer_right = 2131492865;
    public static final int autocomplete = 2131492866;
    public static final int recog_end = 2131492867;
    public static final int recog_start = 2131492868;
    public static final int touch = 2131492869;
}
