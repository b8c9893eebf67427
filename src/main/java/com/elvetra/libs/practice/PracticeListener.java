/*
 * Callback pair fired when a practice starts and when it ends.
 */
package com.elvetra.libs.practice;

public interface PracticeListener {
	void onPracticeStart(Practice practice);

	void onPracticeEnd(Practice practice);
}
