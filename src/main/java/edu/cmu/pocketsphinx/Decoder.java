/*
 * Wraps a native speech decoder handle, kept in b_3, with a deciding whether delete frees it. Both
 * public constructors create a new native decoder and own it. Audio is fed per utterance:
 * startUtt, then processRaw with blocks of samples, then endUtt, with hyp reading the current
 * result; the native library expects this order.
 */
package edu.cmu.pocketsphinx;

public class Decoder {
  private transient long b_3;
  protected transient boolean a;

  protected Decoder(long pointer, boolean cMemoryOwned) {
    a = cMemoryOwned;
    b_3 = pointer;
  }
  
  @Override
  protected void finalize()  {
    delete();
  }

  public synchronized void delete() {
    if (b_3 != 0) {
      if (a) {
        a = false;
        PocketSphinxJNI.delete_Decoder(b_3);
      }
      b_3 = 0;
    }
  }

  public Decoder() {
    this(PocketSphinxJNI.new_Decoder__SWIG_0(), true);
  }

  public Decoder(Config config){
    this(PocketSphinxJNI.new_Decoder__SWIG_1(Config.a(config), config), true);
  }

  public Config getConfig() {
    long ptrConfig = PocketSphinxJNI.Decoder_getConfig(b_3, this);
    // A zero pointer from native code becomes null; otherwise the new wrapper owns the handle and
    // frees it on delete or finalization.
    return ptrConfig == 0? null : new Config(ptrConfig, true);
  }

  public static Config defaultConfig() {
    long ptrConfig = PocketSphinxJNI.Decoder_defaultConfig();
    return ptrConfig == 0? null : new Config(ptrConfig, true);
  }

  public void startUtt() {
    PocketSphinxJNI.Decoder_startUtt(b_3, this);
  }

  public void endUtt() {
    PocketSphinxJNI.Decoder_endUtt(b_3, this);
  }

  public int processRaw(short[] data, long len, boolean full_utt, boolean no_search) {
    return PocketSphinxJNI.Decoder_processRaw(b_3, this, data, len, full_utt, no_search);
  }

  public Hypothesis hyp() {
    long ptrHyp = PocketSphinxJNI.Decoder_hyp(b_3, this);
    return ptrHyp == 0? null : new Hypothesis(ptrHyp, true);
  }

  public boolean getInSpeech() {
    return PocketSphinxJNI.Decoder_getInSpeech(b_3, this);
  }

  public void setJsgfString(String name, String string){
    PocketSphinxJNI.Decoder_setJsgfString(b_3, this, name, string);
  }

  public void setSearch(String name) {
    PocketSphinxJNI.Decoder_setSearch(b_3, this, name);
  }
  
}
