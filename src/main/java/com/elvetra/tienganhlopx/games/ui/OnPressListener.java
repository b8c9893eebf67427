/*
 * Callback contract that QuitButton calls when its sprite receives a touch down.
 */
package com.elvetra.tienganhlopx.games.ui;

public interface OnPressListener {
	public void onPressed();
}
