/*
 * Callback that TapButton calls once for each touch-down on its button.
 */
package com.elvetra.tienganhlopx.games.newfrog;

public interface TapListener {
	void onTap();
}
