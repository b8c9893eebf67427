/*
 * Holds one practice word: the word, its meaning, a note, a type, a category, a favorite flag, an
 * image path and a semicolon-separated info string. When info has at least 7 fields, field 2 is
 * the English example, field 5 is the image base name and the last field is a folder name.
 * getImgPath_IncOnline turns these into one image URI, which may point to a local file, a drawable
 * placeholder or a remote image. Setters trim their input and replace null with "", while the
 * constructors store values as given.
 */
package com.elvetra.libs.entry;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.DrawableIds;

import java.io.File;
import java.io.Serializable;

public class WordEntryPractice implements Serializable,
        Comparable<WordEntryPractice> {

    public static final String TAG = "WordEntryPractice";
    private static final long serialVersionUID = 6529685098267757691L;
    /**
     * -1 marks an id or category that no constructor or setter has filled in.
     */
    protected int id = -1, cate_id = -1;
    protected String mp3 = "", word = "", mean = "", info = "", note = "",
            img = "";
    protected int type = 0;
    protected boolean favorite = false;

    public WordEntryPractice(){

    }

    /**
     * Loads nothing itself; it only sends message 0 to the handler straight away, so a caller
     * waiting on that message can carry on.
     */
    public void preLoadSound(Context context, Handler handlerCallback) {
        if (handlerCallback != null)
            handlerCallback.sendEmptyMessage(0);
    }

    /**
     * These constructors skip the trimming and null-to-"" handling that the setters apply.
     */
    public WordEntryPractice(int id, String word, String info, String mean,
                             String note, boolean fav, int type) {
        super();
        this.id = id;
        this.word = word;
        this.info = info;
        this.mean = mean;
        this.note = note;
        this.favorite = fav;
        this.type = type;
    }

    public WordEntryPractice(int id, String word, String info, String mean,
                             String note, boolean fav, int type, int cate_id) {
        super();
        this.id = id;
        this.word = word;
        this.info = info;
        this.mean = mean;
        this.note = note;
        this.favorite = fav;
        this.type = type;
        this.cate_id = cate_id;

    }

    /**
     * Copies every field except mp3, which keeps its default "".
     */
    public WordEntryPractice(WordEntryPractice wordEntry) {
        super();
        this.id = wordEntry.getId();
        this.word = wordEntry.getWord();
        this.info = wordEntry.getInfo();
        this.mean = wordEntry.getMean();
        this.note = wordEntry.getNote();
        this.favorite = wordEntry.isFavorite();
        this.type = wordEntry.getType();
        this.cate_id = wordEntry.getCate_id();
        this.img = wordEntry.getImg();
    }


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        if (mp3 == null) mp3 = "";
        this.mp3 = mp3.trim();
    }

    //lay cau example_en
    public String getExample_en() {
        // split drops trailing empty fields, so "a;b;c;d;e;f;" has 6 parts and gives null, while
        // "a;b;c;d;e;f;g" gives "c".
        if (info == null) return null;
        String[] infoA = info.split(";");
        if (infoA.length < 7) return null;

        return infoA[2];
    }

    public String getInfo() {
        if (info == null)
            info = "";
        return info;
    }

    /**
     * Passes info field 5 through AdUtils.buildSignature and asks StorageUtils for that name under
     * vip/<last field>/images. It returns null when info has fewer than 7 fields or no file is
     * found.
     */
    private File getImgVipFile(Context context) {
        String info = getInfo();
        String[] infoArr = info.split(";");
        File imgVipFile = null;
        if (infoArr.length >= 7) {
            String fileName = infoArr[5];
            fileName = AdUtils.buildSignature("img", fileName);//ten anh
            String folderName = infoArr[infoArr.length - 1];// ten folder
            String dirPath = "vip"
                    + File.separator + folderName + File.separator + "images";
            imgVipFile = StorageUtils.findFile(context, dirPath, fileName);
        }
        return imgVipFile;
    }

    public void setInfo(String info) {
        if (info == null) info = "";
        this.info = info.trim();
    }

    public String getMean() {
        if (mean == null)
            mean = "";
        return mean;
    }

    public void setMean(String mean) {
        if (mean == null) mean = "";
        this.mean = mean.trim();
    }

    public String getMeanNote() {
        if (mean == null)
            mean = "";
        if (note == null) note = "";
        // With mean "cat" and note "pl" the result is "cat (pl)", and an empty note gives just
        // "cat".
        if (note.equals(""))
            return mean;
        return mean + " (" + note + ")";
    }

    private String getPathImageLoader(Context context) {
        if (info == null)
            return null;

        String[] infoArr = info.split(";");

        if (infoArr.length < 7)
            return null;
        String arr = infoArr[5];

        // kiem tra img neu ton tai
        String fileName = AdUtils.buildSignature("img", arr);
        String folderName = infoArr[infoArr.length - 1];// ten folder
        String dirPath = "vip" + File.separator
                + folderName + File.separator + "images";
        File imgVipFile = StorageUtils.findFile(context, dirPath, fileName);
        String path = "";
        if (imgVipFile != null) {
            path = "file://" + imgVipFile.getAbsolutePath();
        } else {
            return null;
        }
        return path;
    }

    /**
     * Returns the first source that applies, in this order: the stored img path, then a local
     * image from the info fields, then a drawable placeholder, then a remote image URL.
     */
    public String getImgPath_IncOnline(boolean isVip, Context context, int width,
                                       boolean ageLargeEqual7) {
        String path = img;
        if (path != null && !path.equals("")) {
            return "file://" + img;
        }

        File imgVipFile = getImgVipFile(context);
        if (imgVipFile != null) {
            return "file://" + imgVipFile.getAbsolutePath();
        }

        // Users without VIP only get the local sources and otherwise see the upgrade drawable.
        if (!isVip)
            return "drawable://" + DrawableIds.upgrade;

        path = getPathImageLoader(context);
        // VIP users who are offline see the no_network drawable instead of a URL that could not
        // load.
        if (!AdUtils.isNetworkAvailable(context)) {
            return "drawable://" + DrawableIds.no_network;
        }
        // The word is URI-encoded, and kid is 1 when ageLargeEqual7 is set and 0 otherwise.
        path = "http://audio.app.example/v1/word/view-image?word=" + Uri.encode(getWord()) + "&kid="
                + (ageLargeEqual7 ? 1 : 0);
        // The width is sent only when it is positive; zero or less leaves the size up to the
        // server.
        if (width > 0)
            path += "&w=" + width;

        return path;
    }

    public String getWord() {
        return word;
    }

    public String getSoundWord() {
        // For types 0, 2 and 4 the spoken text is the word, unless the word fails
        // AdUtils.isLatinText while the meaning passes it, in which case the meaning is spoken.
        // Every other type speaks the meaning.
        if (getType() == 0 || getType() == 2 || getType() == 4) {
            if (AdUtils.isLatinText(word) || !AdUtils.isLatinText(mean))
                return word;
            else
                return mean;
        }
        return mean;
    }

    public void setWord(String word) {
        if (word == null) word = "";
        // One pass of replace collapses each pair of spaces, so four spaces in a row become two,
        // not one.
        this.word = word.trim().replace("  ", " ");
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean playSoundOnly(Context c) {
        return false;
    }

    @Override
    public int compareTo(WordEntryPractice obj) {
        // A null argument counts as equal; otherwise the order is the case-sensitive String order
        // of word.
        if (obj == null)
            return 0;

        return word.compareTo(obj.getWord());
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        if (note == null) note = "";
        this.note = note.trim();
    }

    public void addItselfToFavorite(Context c) {
    }

    public void playSoundOnlyHandler(Context c, Handler hanl) {
    }

}
