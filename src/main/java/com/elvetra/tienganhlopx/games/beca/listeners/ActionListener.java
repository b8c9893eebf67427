package com.elvetra.tienganhlopx.games.beca.listeners;

/**
 * Called once when a countdown sequence has finished.
 */
public interface ActionListener {

	void onAction();

}
