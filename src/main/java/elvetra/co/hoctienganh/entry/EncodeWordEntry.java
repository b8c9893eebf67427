package elvetra.co.hoctienganh.entry;

/**
 * One row of obb.db's word_tbl: the key (an md5 file name), and the encoded html and audio blobs.
 */
public class EncodeWordEntry {
  String id = "";
  byte[] content;
  byte[] audio;

  public void setId(String id) {
    this.id = id;
  }

  public void setContent(byte[] content) {
    this.content = content;
  }

  public byte[] getAudio() {
    return audio;
  }

  public void setAudio(byte[] audio) {
    this.audio = audio;
  }
}
