/*
 * Base Runnable that delivers one recognizer event to listeners. run copies the recognizer's
 * listener set into an array and calls the subclass's notifyListener once per entry, so a subclass
 * only chooses the callback and its data.
 */
package com.dordalia;

abstract class ListenerNotifyTask implements Runnable {
    final PocketRecognizer pocketRecognizer;

    ListenerNotifyTask(PocketRecognizer pocketRecognizer) {
        this.pocketRecognizer = pocketRecognizer;
    }

    public void run() {
        // Notify a snapshot so listeners may change while being notified
        edu.cmu.pocketsphinx.RecognitionListener[] emptyArray = new edu.cmu.pocketsphinx.RecognitionListener[0];
        // The zero-length array only gives toArray the element type; the returned array is sized
        // to the set.
        edu.cmu.pocketsphinx.RecognitionListener[] snapshot = this.pocketRecognizer.listeners.toArray(emptyArray);
        for (edu.cmu.pocketsphinx.RecognitionListener listener : snapshot) {
            this.notifyListener(listener);
        }
    }

    protected abstract void notifyListener(edu.cmu.pocketsphinx.RecognitionListener listener);
}
