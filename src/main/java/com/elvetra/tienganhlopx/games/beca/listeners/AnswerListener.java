/*
 * Two callbacks: one for a wrong answer, one for a right one.
 */
package com.elvetra.tienganhlopx.games.beca.listeners;

public interface AnswerListener {

	void onIncorrect();

	void onCorrect();

}
