/*
 * Wraps a native recognition result handle; getHypstr reads its text, and delete or finalization
 * frees an owned handle once and then zeroes the pointer.
 */
package edu.cmu.pocketsphinx;

public class Hypothesis {
  private transient long b;

  protected transient boolean a;

  protected Hypothesis(long pointer, boolean cMemoryOwned) {
    a = cMemoryOwned;
    b = pointer;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (b != 0) {
      if (a) {
        a = false;
        PocketSphinxJNI.delete_Hypothesis(b);
      }
      b = 0;
    }
  }

  public  String getHypstr() {
    return PocketSphinxJNI.Hypothesis_hypstr_get(b, this);
  }
}
