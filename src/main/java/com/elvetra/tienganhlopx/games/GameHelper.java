/*
 * An empty final class with no members or behaviour.
 */
package com.elvetra.tienganhlopx.games;

public final class GameHelper {
}
