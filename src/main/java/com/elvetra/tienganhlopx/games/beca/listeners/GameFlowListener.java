package com.elvetra.tienganhlopx.games.beca.listeners;

/**
 * Hears the water's movements from WaterLevel: a rise starting, a fall starting (onRiseEnded), a
 * rise ending (onFallStarted) and a fall reaching the bottom (onFallEnded).
 */
public interface GameFlowListener {

	void onRiseStarted();

	void onRiseEnded();

	void onFallStarted();

	void onFallEnded();

}
