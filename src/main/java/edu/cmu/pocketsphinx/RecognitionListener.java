package edu.cmu.pocketsphinx;

/**
 * Receives the recognizer's events. They are delivered on the main thread.
 */
public interface RecognitionListener {
	/** Speech has begun. */
	public void onRecognitionReady();

	/** Speech has ended. */
	public void onEndOfSpeech();

	/** The hypothesis so far while recognition runs; null while nothing is recognised. */
	public void onPartialResult(Hypothesis hypothesis);

	/** The hypothesis once recognition has stopped; null when nothing was recognised. */
	public void onResult(Hypothesis hypothesis);

	public void onError(Exception e);

	/** The timeout passed without speech. */
	public void onTimeout();
}
