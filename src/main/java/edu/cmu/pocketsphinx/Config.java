/*
 * Wraps a native configuration handle: b is the pointer and a says whether this object owns it.
 * delete frees an owned handle at most once and then zeroes b; finalize calls delete.
 */
package edu.cmu.pocketsphinx;

public class Config {
  private transient long b;
  protected transient boolean a;

  protected Config(long pointer, boolean cMemoryOwned) {
    a = cMemoryOwned;
    b = pointer;
  }
  
  /**
   * Returns 0 for null, so callers can pass a missing config as a zero pointer.
   */
  protected static long a(Config obj) {
    long ptr = 0;
    if (obj != null) {
      ptr = obj.b;
    }
    return ptr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (b != 0) {
      if (a) {
        a = false;
        SphinxBaseJNI.delete_Config(b);
      }
      b = 0;
    }
  }
  
  public  void setString(String key, String value) {
    SphinxBaseJNI.Config_setString(b, this, key, value);
  }

  public  double getFloat(String key) {
  return SphinxBaseJNI.Config_getFloat(b, this, key);
  }
  
  public  String getString(String key) {
    return SphinxBaseJNI.Config_getString(b, this, key);
  }
}
