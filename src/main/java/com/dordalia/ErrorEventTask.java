/*
 * When run, passes the single exception given at construction to onError of every listener
 * registered on the recognizer at that moment.
 */
package com.dordalia;

class ErrorEventTask extends ListenerNotifyTask {
    final PocketRecognizer pocketRecognizer;

    private final Exception error;

    ErrorEventTask(PocketRecognizer pocketRecognizer, Exception error) {
        super(pocketRecognizer);
        this.pocketRecognizer = pocketRecognizer;
        this.error = error;
    }

    protected void notifyListener(edu.cmu.pocketsphinx.RecognitionListener listener) {
        listener.onError(this.error);
    }
}
