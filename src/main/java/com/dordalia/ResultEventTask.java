/*
 * Sends a hypothesis to each listener: a final one goes to onResult and, when its text is
 * non-empty, triggers saveRawLog; a partial one goes to onPartialResult.
 */
package com.dordalia;

class ResultEventTask extends ListenerNotifyTask {
    final PocketRecognizer pocketRecognizer;

    protected final edu.cmu.pocketsphinx.Hypothesis result;
    private final boolean isFinal;

    ResultEventTask(PocketRecognizer pocketRecognizer, edu.cmu.pocketsphinx.Hypothesis result, boolean isFinal) {
        super(pocketRecognizer);
        this.pocketRecognizer = pocketRecognizer;
        this.result = result;
        this.isFinal = isFinal;
    }

    protected void notifyListener(edu.cmu.pocketsphinx.RecognitionListener listener) {
        if (this.isFinal) {
            listener.onResult(this.result);
            // A null result still reaches onResult but skips the save, and the save sits inside
            // notifyListener, so it runs once per listener.
            if (result != null) {
                String hyp = result.getHypstr();
                if (hyp != null && !hyp.equals("")) {
                    pocketRecognizer.saveRawLog(hyp);
                }
            }
        } else {
            listener.onPartialResult(this.result);
        }

    }
}
