package elvetra.co.hoctienganh.entry;

/**
 * One grammar topic of grammar/grammar_titles.xml. The setters turn null into an empty string, so
 * the getters never return null.
 */
public class GrammarEntry {
  int id = -1;
  String enTitle = "";
  String localTitle = "";

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getEnTitle() {
    return enTitle;
  }

  public void setEnTitle(String enTitle) {
    this.enTitle = enTitle == null ? "" : enTitle;
  }

  public String getLocalTitle() {
    return localTitle;
  }

  public void setLocalTitle(String localTitle) {
    this.localTitle = localTitle == null ? "" : localTitle;
  }
}
