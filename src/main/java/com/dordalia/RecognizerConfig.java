/*
 * Builder for PocketRecognizer around a pocketsphinx Config. create starts from the decoder's
 * default config, each setter writes one string option into that same Config and returns this for
 * chaining, and build passes the Config to a new PocketRecognizer. The static block loads the
 * native library when the class is initialized.
 */
package com.dordalia;

import java.io.File;
import java.io.IOException;

public class RecognizerConfig {
    private final edu.cmu.pocketsphinx.Config config;

    static {
        System.loadLibrary("pocketsphinx_jni");
    }

    public static RecognizerConfig create() {
        return new RecognizerConfig(edu.cmu.pocketsphinx.Decoder.defaultConfig());
    }

    private RecognizerConfig(edu.cmu.pocketsphinx.Config config) {
        this.config = config;
    }

    public PocketRecognizer build() throws IOException {
        return new PocketRecognizer(this.config);
    }

    public RecognizerConfig setAcousticModel(File folder) {
        return this.setOption("-hmm", folder.getPath());
    }

    public RecognizerConfig setDictionary(File dictionary) {
        return this.setOption("-dict", dictionary.getPath());
    }

    /**
     * PocketRecognizer's raw-log methods read this -rawlogdir value.
     */
    public RecognizerConfig setRawLogDir(File dir) {
        return this.setOption("-rawlogdir", dir.getPath());
    }

    public RecognizerConfig setOption(String key, String value) {
        this.config.setString(key, value);
        return this;
    }
}
