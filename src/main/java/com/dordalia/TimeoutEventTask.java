package com.dordalia;

/**
 * A timeout event with no data, sent to each listener through onTimeout().
 */
class TimeoutEventTask extends ListenerNotifyTask {
    final PocketRecognizer pocketRecognizer;

    TimeoutEventTask(PocketRecognizer pocketRecognizer) {
        super(pocketRecognizer);
        this.pocketRecognizer = pocketRecognizer;
    }

    protected void notifyListener(edu.cmu.pocketsphinx.RecognitionListener listener) {
        listener.onTimeout();
    }
}
