package com.elvetra.tienganhlopx.games.beca.listeners;

/**
 * Called when a button of a panel or overlay is pressed.
 */
public interface ButtonListener {

	void onClick();

}
