/*
 * Holder for an idiom's id, English sentence and Vietnamese meaning; the setters turn null into an
 * empty string, so the two text getters never return null.
 */
package elvetra.co.hoctienganh.entry;

import android.text.Html;

public class IdiomEntry {
  int id = -1;
  String sentence = "";
  String vietnamese = "";

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getSentence() {
    return sentence;
  }

  public void setSentence(String sentence) {
    if (sentence == null) {
      this.sentence = "";
    } else {
      // Markup is parsed by Html.fromHtml and only its plain text is kept, so tags are stripped.
      // The Vietnamese text below is stored unchanged.
      this.sentence = Html.fromHtml(sentence).toString();
    }
  }

  public String getVietnamese() {
    return vietnamese;
  }

  public void setVietnamese(String vietnamese) {
    if (vietnamese == null) {
      this.vietnamese = "";
    } else {
      this.vietnamese = vietnamese;
    }
  }
}
