package com.elvetra.libs.entry;

/**
 * A text to translate, its source and target language codes, and the translation once found.
 * getResult never returns null.
 */
public class TranslateEntry {
    String word = "";
    String from = "";
    String to = "";
    String result = "";

    public TranslateEntry() {
    }

    public TranslateEntry(String word, String from, String to) {
        this.word = word;
        this.from = from;
        this.to = to;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result == null ? "" : result;
    }
}
