package com.dordalia;

import android.media.AudioRecord;

import java.io.IOException;

/**
 * Records from the recognizer's AudioRecord and feeds the decoder until it is interrupted or no
 * speech came for the timeout. Events reach the listeners through the main thread.
 */
class RecognizerThread extends Thread {
    final PocketRecognizer recognizer;
    private final int timeoutSamples;

    /**
     * The timeout is counted in samples: 2200 ms at 16000 Hz is 35200 samples.
     */
    RecognizerThread(PocketRecognizer recognizer, int timeout) {
        this.recognizer = recognizer;
        this.timeoutSamples = (int) ((long) timeout * recognizer.sampleRate / 1000);
    }

    @Override
    public void run() {
        AudioRecord recorder = recognizer.audioRecord;
        recorder.startRecording();
        if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            recorder.stop();
            recognizer.mainHandler.post(new ErrorEventTask(recognizer,
                    new IOException("Failed to start recording. Microphone might be already in use.")));
            return;
        }
        // Only this utterance stays in the raw-log folder, so the copy made after the result is
        // of this one.
        recognizer.deleteRawLogs();
        recognizer.decoder.startUtt();
        short[] buffer = new short[recognizer.bufferSize];
        boolean inSpeech = false;
        int remaining = timeoutSamples;
        while (!interrupted() && remaining > 0) {
            int read = recorder.read(buffer, 0, buffer.length);
            if (read < 0) {
                recognizer.mainHandler.post(new ErrorEventTask(recognizer,
                        new IOException("Error reading audio: " + read)));
                break;
            }
            recognizer.decoder.processRaw(buffer, read, false, false);
            if (recognizer.decoder.getInSpeech() != inSpeech) {
                inSpeech = !inSpeech;
                recognizer.mainHandler.post(new SpeechStateTask(recognizer, inSpeech));
            }
            // The timeout starts over while the user speaks.
            if (inSpeech) {
                remaining = timeoutSamples;
            }
            recognizer.mainHandler.post(new ResultEventTask(recognizer, recognizer.decoder.hyp(), false));
            remaining -= read;
        }
        recorder.stop();
        recognizer.decoder.endUtt();
        if (remaining <= 0) {
            recognizer.mainHandler.post(new TimeoutEventTask(recognizer));
        }
    }
}
