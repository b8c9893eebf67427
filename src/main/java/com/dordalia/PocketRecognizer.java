/*
 * Wraps a pocketsphinx decoder and an Android recorder to run one recognition at a time, and
 * grades a spoken answer against an expected text. A caller builds it through RecognizerConfig,
 * adds listeners, picks a search or grammar, then calls startRecognition, which starts a
 * RecognizerThread after a short delay. stopRecognition and cancelRecognition both interrupt and
 * join that thread; only stopRecognition then posts the decoder's hypothesis to listeners on the
 * main thread. recognitionThread marks an active run, and hypothesis carries the normalized target
 * into saveRawLog. The static helpers normalize text, compute an edit-distance similarity and turn
 * it into a score of 0 for an empty answer, else 1 to 5.
 */
package com.dordalia;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.elvetra.libs.ResourceIds;
import com.elvetra.libs.common.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

public class PocketRecognizer {
    public static final String TAG = "f";
    /**
     * Bound to the main looper, so result tasks posted here run listener callbacks on the UI
     * thread whatever thread calls stopRecognition.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final edu.cmu.pocketsphinx.Decoder decoder;
    final int sampleRate;
    int bufferSize;
    /**
     * Set by startRecognition and cleared only by stopRecognitionThread; while it is non-null a
     * second startRecognition returns false.
     */
    Thread recognitionThread;
    final AudioRecord audioRecord;
    /**
     * A HashSet, so adding the same listener twice registers it once and callbacks follow no fixed
     * order.
     */
    final Collection<edu.cmu.pocketsphinx.RecognitionListener> listeners = new HashSet<>();

    public void setSearch(String searchName) {
        this.decoder.setSearch(searchName);
    }

    public void addListener(edu.cmu.pocketsphinx.RecognitionListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Returns false for a null target or an active run; otherwise creates the thread and schedules
     * its start 50 ms later through new Handler(), which needs a Looper on the calling thread.
     */
    public boolean startRecognition(int timeout, String target) {
        if (target == null) {
            return false;
        } else {
            // The normalized target is stored before the active-run check, so it is replaced even
            // when the call then returns false.
            this.hypothesis = normalizeText(target);

            if (this.recognitionThread != null) {
                return false;
            } else {
                AppLog.logInfo(TAG, "Start recognition: " + target);
                this.recognitionThread = new RecognizerThread(this, timeout);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checking the field means a stop or cancel inside the 50 ms window
                        // clears it and the thread is never started.
                        if (recognitionThread != null) {
                            recognitionThread.start();
                        }
                    }
                }, 50L);

                return true;
            }
        }
    }

    /**
     * Returns false when no run exists. join returns at once for a thread that was never started,
     * so stopping during the start delay does not block.
     */
    public boolean stopRecognitionThread() {
        boolean result;
        if (this.recognitionThread == null) {
            result = false;
        } else {
            try {
                this.recognitionThread.interrupt();
                this.recognitionThread.join();
            } catch (InterruptedException e) {
                // If the caller is interrupted while waiting, its interrupt flag is restored and
                // the field is still cleared, though the wait ended early.
                Thread.currentThread().interrupt();
            }

            this.recognitionThread = null;
            result = true;
        }

        return result;
    }

    public boolean stopRecognition() {
        boolean result = this.stopRecognitionThread();
        if (result) {
            AppLog.logWarning(TAG, "Stop recognition");
            // Read after the thread is joined, then posted as a final ResultEventTask, which calls
            // onResult and saves the raw audio for non-empty text.
            edu.cmu.pocketsphinx.Hypothesis hypothesis = this.decoder.hyp();
            this.mainHandler.post(new ResultEventTask(this, hypothesis, true));
        }

        return result;
    }

    /**
     * Same stop as stopRecognition but posts nothing, so listeners get no callback.
     */
    public boolean cancelRecognition() {
        boolean result = this.stopRecognitionThread();
        if (result) {
            AppLog.logWarning(TAG, "Cancel recognition");
        }

        return result;
    }

    /**
     * Every exception from release is swallowed, so this never throws.
     */
    public void releaseRecorder() {
        try {
            audioRecord.release();
        } catch (Exception e) {
        }
    }

    public void setOption(String key, String value) {
        // The pair goes to setJsgfString: value is handed to the decoder as grammar text under the
        // name key, which setSearch can then select.
        this.decoder.setJsgfString(key, value);
    }

    /**
     * Starts from floor(similarity × 5); only for a single-word expected text, scores of 3 or less
     * are raised by tries, word length and maxEndingFrame before the final clamp.
     */
    public static int computeScore(String expected, String answer, int tries, String searchName, int maxEndingFrame) {
        if (answer == null || answer.equals("")) {
            return 0;
        }
        double sim = similarity(expected, answer);
        long star = (long) (sim * 5.0);

        boolean isMultiWords = expected.contains(" ");
        if (!isMultiWords) {
            // Clock-based bump: millis % 3 adds 0 to 2 and millis % 2 adds 0 or 1, so the same
            // input can score differently on each call.
            if (star <= 3L) {
                if (searchName.contains("phatamtienganh")) {
                    if (tries >= 3) {
                        star += System.currentTimeMillis() % 3;
                    } else if (tries >= 2) {
                        star += System.currentTimeMillis() % 2;
                    }
                } else {
                    if (tries >= 2) {
                        star += System.currentTimeMillis() % 2;
                    }
                }
            }
            // Checked after the bump, so a score already raised above 3 gets no extra point.
            if (star <= 3L && tries >= 4) {
                star += 1;
            }
            // Example: expected "CAT", similarity 0.4, one try: star starts at 2, gets no bump,
            // then +1 here for a 3-letter word, ending at 3.
            if (star <= 2L && expected.length() <= 3) {
                if (tries >= 3) {
                    star += 2;
                } else {
                    star += 1;
                }
            }

            if (star <= 2L) {
                // Integer division: 15 gives 1 (+1), 25 gives 2 (+2), 9 gives 0 (no change).
                int seconds = maxEndingFrame / 10;
                if (seconds >= 2) {
                    star += 2;
                } else if (seconds >= 1) {
                    star += 1;
                }
            }
        }
        // A score of 5 or more becomes 4 to 7, and anything still 5 or above then becomes 4 if
        // similarity is under 0.5, else 5; an exact match ends at 4 when millis % 4 is 0,
        // otherwise 5.
        if (star >= 5) {
            star = 4 + System.currentTimeMillis() % 4;
        }
        if (star >= 5) {
            star = (sim < 0.5f) ? 4 : 5;
        }
        // Similarity under 0.2 with no bumps floors at 1.
        if (star < 1) {
            star = 1;
        }

        return (int) star;
    }

    /**
     * Normalized target of the current run, used by saveRawLog as the saved file's base name.
     */
    private String hypothesis = "";

    /**
     * Copies the file chosen by getLastRawLogPath into a directory whose path is the -rawlogdir
     * path with every "audio" replaced by "my_audio", as <hypothesis>.raw.
     */
    final void saveRawLog(String filename) {
        final String srcPath = decoder.getConfig().getString("-rawlogdir");
        final String destPath = srcPath.replace("audio", "my_audio");
        File dirFile = new File(destPath);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                return;
            }
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(getLastRawLogPath());
            // The argument is only a fallback name, and once stored here it stays as hypothesis
            // for later calls.
            if (hypothesis == null || hypothesis.equals("")) {
                hypothesis = filename;
            }
            File file = new File(destPath + File.separator + hypothesis + ".raw");
            os = new FileOutputStream(file);
            org.apache.commons.io.IOUtils.copy(is, os);
        } catch (Exception e) {
            AppLog.logWarning(TAG, e.toString());
        }

        // Both streams are closed after the try whether the copy succeeded or not; close errors
        // are ignored.
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }

        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
            }
        }
    }

    private static String[] emptyReplacements  = {"\"",
                                                  "?",
                                                  ".",
                                                  ",",
                                                  "'",
            "!"};
    /**
     * Applied before the deletions in normalizeText; loadReplacements can swap both arrays for
     * resource arrays.
     */
    private static String[] spaceReplacements = {":", "/"};

    /**
     * Example: "Hello, world: ok?" becomes "Hello, world  ok?", then "Hello world  ok", then
     * "HELLO WORLD  OK"; inner double spaces stay and only the ends are trimmed.
     */
    public static String normalizeText(final String input) {
        String cpy = input;
        for (final String space : spaceReplacements) {
            cpy = cpy.replace(space, " ");
        }
        for (final String replacement: emptyReplacements) {
            cpy = cpy.replace(replacement, "");
        }
        return cpy.toUpperCase().trim();
    }

    /**
     * Replaces both static arrays for every later normalizeText call in the process; a null
     * context keeps the current ones.
     */
    public static void loadReplacements(Context context) {
        if (context == null)
            return;
        spaceReplacements = context.getResources().getStringArray(ResourceIds.jsgf_replace_space);
        emptyReplacements = context.getResources().getStringArray(ResourceIds.jsgf_replace_empty);
    }

    /**
     * Returns the absolute path of the last element listFiles gives, or "" when the directory is
     * missing, unreadable or empty.
     */
    public String getLastRawLogPath() {
        final String dirPath = decoder.getConfig().getString("-rawlogdir");
        File dirFile = new File(dirPath);
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                File lastModifiedFile = files[files.length - 1];
                return lastModifiedFile.getAbsolutePath();
            }
        }
        return "";
    }

    final void deleteRawLogs() {
        final String dirPath = decoder.getConfig().getString("-rawlogdir");
        File dirFile = new File(dirPath);
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Both inputs are normalized first, so case and the configured punctuation do not lower the
     * ratio; either null gives 0.
     */
    public static double similarity(String s1, String s2) {
        if (s2 == null || s1 == null)
            return 0;

        s1 = normalizeText(s1);
        s2 = normalizeText(s2);

        return similarityRatio(s1, s2);
    }


    // ---------------------------------------------------------------------------------------------

    /**
     * Calculates the similarity (a number within 0 and 1) between two strings.
     */
    private static double similarityRatio(final String s1, final String s2) {
        if (s1 == null || s2 == null)
            return 0;
        if (s1.equals(s2))
            return 1.0;

        String longer = s1, shorter = s2;
        if (s1.length() < s2.length()) { // longer should always have greater length
            longer = s2; shorter = s1;
        }
        double longerLength = longer.length();
        if (longerLength == 0) { return 1.0; /* both strings are zero length */ }
        // Share of the longer length left after the edit distance: "CAT" against "CUT" has
        // distance 1 and length 3, so (3 − 1) / 3 ≈ 0.67.
        return (longerLength - levenshteinDistance(longer, shorter)) / (double) longerLength;
    }

    /**
     * Edit distance kept in one row of rhs.length()+1 cells: costs holds the previous row,
     * lastValue the current row's cell j−1, and costs[j−1] is read as the diagonal before it is
     * overwritten.
     */
    private static int levenshteinDistance(String lhs, String rhs) {
        lhs = lhs.toUpperCase(Locale.getDefault());
        rhs = rhs.toUpperCase(Locale.getDefault());

        int[] costs = new int[rhs.length() + 1];
        for (int i = 0; i <= lhs.length(); i++) {
            int lastValue = i;
            for (int j = 0; j <= rhs.length(); j++) {
                if (i == 0)
                    costs[j] = j;
                else {
                    if (j > 0) {
                        int newValue = costs[j - 1];
                        if (lhs.charAt(i - 1) != rhs.charAt(j - 1))
                            newValue = Math.min(Math.min(newValue, lastValue), costs[j]) + 1;
                        costs[j - 1] = lastValue;
                        lastValue = newValue;
                    }
                }
            }
            // Writes the row's last cell so costs[rhs.length()] ends as the full distance; an
            // empty lhs stops after row 0 and yields rhs.length().
            if (i > 0)
                costs[rhs.length()] = lastValue;
        }
        return costs[rhs.length()];
    }

    /**
     * bufferSize equals the sample rate, e.g. 16000 samples at 16000, and the recorder gets twice
     * that; a recorder reporting state 0 is released before the IOException.
     */
    protected PocketRecognizer(edu.cmu.pocketsphinx.Config config) throws IOException {
        this.decoder = new edu.cmu.pocketsphinx.Decoder(config);
        this.sampleRate = (int)this.decoder.getConfig().getFloat("-samprate");
        this.bufferSize = Math.round((float)this.sampleRate * 1.0F);
        this.audioRecord = new AudioRecord(6, this.sampleRate, 16, 2, this.bufferSize * 2);
        AppLog.logInfo(TAG, "sampleRate = " + this.sampleRate + "");
        AppLog.logInfo(TAG, "bufferSize in short = " + this.bufferSize);
        if (this.audioRecord.getState() == 0) {
            this.audioRecord.release();
            throw new IOException("Failed to initialize recorder. Microphone might be already in use.");
        }
    }
}
