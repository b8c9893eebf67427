package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the pocketsphinx half of the native library pocketsphinx_jni. It decodes no sound:
 * what the speaker says is the text of the system property "pocketsphinx.heard". As a grammar
 * search does, the decoder recognises that text only when it is one of the phrases of the active
 * JSGF grammar. Audio is taken at the pace a microphone gives it, and each utterance's audio is
 * written to -rawlogdir as 16-bit little-endian PCM.
 */
public class PocketSphinxJNI {
  public static final String HEARD_PROPERTY = "pocketsphinx.heard";
  private static final Pattern PUBLIC_RULE = Pattern.compile("public\\s+<[^>]+>\\s*=([^;]*);");

  private static final Map<Long, DecoderState> DECODERS = new HashMap<>();
  private static final Map<Long, String> HYPOTHESES = new HashMap<>();
  private static long nextHandle = 1;

  /** One decoder: its config, grammars by search name and the utterance in progress. */
  private static class DecoderState {
    long config;
    final Map<String, List<String>> grammars = new HashMap<>();
    String search;
    String heard = "";
    String recognised;
    long samples;
    long lastChunkStart;
    long speechSamples;
    int utterances;
    OutputStream rawLog;
  }

  public static long Decoder_defaultConfig() {
    Map<String, String> options = new HashMap<>();
    options.put("-samprate", "16000");
    return SphinxBaseJNI.newConfig(options);
  }

  public static long new_Decoder__SWIG_0() {
    return new_Decoder__SWIG_1(Decoder_defaultConfig(), null);
  }

  /** Fails as the native init does when the acoustic model folder or the dictionary is missing. */
  public static synchronized long new_Decoder__SWIG_1(long configHandle, Config config) {
    String hmm = SphinxBaseJNI.Config_getString(configHandle, config, "-hmm");
    String dict = SphinxBaseJNI.Config_getString(configHandle, config, "-dict");
    if (hmm != null && !new File(hmm).isDirectory()) {
      throw new RuntimeException("Acoustic model folder not found: " + hmm);
    }
    if (dict != null && !new File(dict).isFile()) {
      throw new RuntimeException("Dictionary not found: " + dict);
    }
    DecoderState state = new DecoderState();
    state.config = SphinxBaseJNI.retainConfig(configHandle);
    long handle = nextHandle++;
    DECODERS.put(handle, state);
    return handle;
  }

  public static synchronized void delete_Decoder(long handle) {
    DecoderState state = DECODERS.remove(handle);
    if (state != null) {
      SphinxBaseJNI.delete_Config(state.config);
    }
  }

  public static synchronized long Decoder_getConfig(long handle, Decoder decoder) {
    return SphinxBaseJNI.retainConfig(DECODERS.get(handle).config);
  }

  /** Keeps the phrases of the grammar's public rule, each in the form it is matched in. */
  public static synchronized void Decoder_setJsgfString(long handle, Decoder decoder, String name, String grammar) {
    Matcher matcher = PUBLIC_RULE.matcher(grammar == null ? "" : grammar);
    if (!matcher.find()) {
      throw new RuntimeException("Decoder_setJsgfString returned -1");
    }
    List<String> phrases = new ArrayList<>();
    for (String phrase : matcher.group(1).split("\\|")) {
      phrases.add(phrase.trim().replaceAll("\\s+", " "));
    }
    DECODERS.get(handle).grammars.put(name, phrases);
  }

  public static synchronized void Decoder_setSearch(long handle, Decoder decoder, String name) {
    DecoderState state = DECODERS.get(handle);
    if (!state.grammars.containsKey(name)) {
      throw new RuntimeException("Decoder_setSearch returned -1");
    }
    state.search = name;
  }

  /** Reads what is said and opens this utterance's raw log. */
  public static synchronized void Decoder_startUtt(long handle, Decoder decoder) {
    DecoderState state = DECODERS.get(handle);
    state.heard = System.getProperty(HEARD_PROPERTY, "").trim();
    state.recognised = null;
    List<String> phrases = state.grammars.get(state.search);
    if (phrases != null && !state.heard.isEmpty()) {
      for (String phrase : phrases) {
        if (comparable(phrase).equals(comparable(state.heard))) {
          state.recognised = phrase;
          break;
        }
      }
    }
    state.samples = 0;
    state.lastChunkStart = 0;
    int words = state.heard.isEmpty() ? 0 : state.heard.split("\\s+").length;
    // About 0.4 s per spoken word.
    state.speechSamples = words * (long) (sampleRate(state) * 0.4);
    state.utterances++;
    String rawLogDir = SphinxBaseJNI.Config_getString(state.config, null, "-rawlogdir");
    if (rawLogDir != null) {
      try {
        state.rawLog = new FileOutputStream(new File(rawLogDir, String.format(Locale.US, "%09d.raw", state.utterances)));
      } catch (IOException e) {
        state.rawLog = null;
      }
    }
  }

  public static synchronized void Decoder_endUtt(long handle, Decoder decoder) {
    DecoderState state = DECODERS.get(handle);
    if (state.rawLog != null) {
      try {
        state.rawLog.close();
      } catch (IOException e) {
      }
      state.rawLog = null;
    }
  }

  /**
   * Logs the samples and takes as long as they last, as a live microphone would. An interrupt
   * ends the wait early and is kept for the caller.
   */
  public static int Decoder_processRaw(long handle, Decoder decoder, short[] data, long length, boolean fullUtterance, boolean noSearch) {
    DecoderState state;
    synchronized (PocketSphinxJNI.class) {
      state = DECODERS.get(handle);
      if (state.rawLog != null) {
        byte[] bytes = new byte[(int) length * 2];
        for (int i = 0; i < length; i++) {
          bytes[2 * i] = (byte) data[i];
          bytes[2 * i + 1] = (byte) (data[i] >> 8);
        }
        try {
          state.rawLog.write(bytes);
        } catch (IOException e) {
        }
      }
      state.lastChunkStart = state.samples;
      state.samples += length;
    }
    try {
      Thread.sleep(length * 1000 / (long) sampleRate(state));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return (int) length;
  }

  /** In speech while the last audio taken reaches into the spoken words. */
  public static synchronized boolean Decoder_getInSpeech(long handle, Decoder decoder) {
    DecoderState state = DECODERS.get(handle);
    return state.samples > 0 && state.lastChunkStart < state.speechSamples;
  }

  /** The recognised phrase once speech has been heard, else 0 (no hypothesis). */
  public static synchronized long Decoder_hyp(long handle, Decoder decoder) {
    DecoderState state = DECODERS.get(handle);
    if (state.recognised == null || state.samples == 0) {
      return 0;
    }
    long hypothesis = nextHandle++;
    HYPOTHESES.put(hypothesis, state.recognised);
    return hypothesis;
  }

  public static synchronized void delete_Hypothesis(long handle) {
    HYPOTHESES.remove(handle);
  }

  public static synchronized String Hypothesis_hypstr_get(long handle, Hypothesis hypothesis) {
    return HYPOTHESES.get(handle);
  }

  private static double sampleRate(DecoderState state) {
    return SphinxBaseJNI.Config_getFloat(state.config, null, "-samprate");
  }

  /** Upper case, words only: punctuation does not tell phrases apart. */
  private static String comparable(String text) {
    return text.toUpperCase(Locale.US).replaceAll("[^\\p{L}\\p{N}']+", " ").trim();
  }
}
