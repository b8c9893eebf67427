package edu.cmu.pocketsphinx;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sphinxbase half of the native library pocketsphinx_jni: a Config handle names
 * a table of option strings kept here. Handles are counted like native references: each owning
 * wrapper releases one, and the table goes with the last.
 */
public class SphinxBaseJNI {
  private static final Map<Long, Map<String, String>> CONFIGS = new HashMap<>();
  private static final Map<Long, Integer> REFERENCES = new HashMap<>();
  private static long nextHandle = 1;

  /** Creates a config holding the given options, with one reference. */
  static synchronized long newConfig(Map<String, String> options) {
    long handle = nextHandle++;
    CONFIGS.put(handle, new HashMap<>(options));
    REFERENCES.put(handle, 1);
    return handle;
  }

  /** Adds a reference to a config and returns its handle. */
  static synchronized long retainConfig(long handle) {
    REFERENCES.merge(handle, 1, Integer::sum);
    return handle;
  }

  public static synchronized void delete_Config(long handle) {
    Integer count = REFERENCES.get(handle);
    if (count == null) {
      return;
    }
    if (count <= 1) {
      REFERENCES.remove(handle);
      CONFIGS.remove(handle);
    } else {
      REFERENCES.put(handle, count - 1);
    }
  }

  public static synchronized void Config_setString(long handle, Config config, String key, String value) {
    CONFIGS.get(handle).put(key, value);
  }

  public static double Config_getFloat(long handle, Config config, String key) {
    String value = Config_getString(handle, config, key);
    return value == null ? 0 : Double.parseDouble(value);
  }

  public static synchronized String Config_getString(long handle, Config config, String key) {
    return CONFIGS.get(handle).get(key);
  }
}
