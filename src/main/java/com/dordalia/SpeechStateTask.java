package com.dordalia;

/**
 * Maps isStart to one of two listener callbacks: onRecognitionReady() when true,
 * onEndOfSpeech() otherwise.
 */
class SpeechStateTask extends ListenerNotifyTask {
    final PocketRecognizer pocketRecognizer;

    private final boolean isStart;

    SpeechStateTask(PocketRecognizer pocketRecognizer, boolean isStart) {
        super(pocketRecognizer);
        this.pocketRecognizer = pocketRecognizer;
        this.isStart = isStart;
    }

    protected void notifyListener(edu.cmu.pocketsphinx.RecognitionListener listener) {
        if (this.isStart) {
            listener.onRecognitionReady();
        } else {
            listener.onEndOfSpeech();
        }

    }
}
