/*
 * Serializable base record for a game word: ids, text, meaning, IPA pronunciation, correct and
 * incorrect counters, star rating, start and end times, an audio path, a person name and a
 * favorite flag. Most string setters turn null into empty and trim. getNameId passes the name
 * through PocketRecognizer.normalizeText, and getMeanForGame passes the meaning through
 * AdUtils.rtlText. playAudio and updateItSelfToFavDB are empty in this class.
 */
package com.elvetra.libs.entry;

import android.content.Context;

import com.dordalia.PocketRecognizer;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.TextToSpeechHelper;

import java.io.Serializable;

public class GameWordEntry implements Serializable {

    private static final long serialVersionUID = 15225L;
    protected int id = -1;
    protected int lesson_id = -1;
    protected int cate_id = -1;
    protected String name = "";
    protected String mean = "";
    protected String pro = ""; //pronunciation IPA
    protected int num_correct = 0;
    protected int num_incorrect = 0;
    protected int star = 0;
    /**
     * Both times stay at Integer.MAX_VALUE until set. Their setters clamp negative values to 0 and
     * are independent of each other.
     */
    protected int startTime = Integer.MAX_VALUE;
    protected int endTime = Integer.MAX_VALUE;
    protected boolean isRecording = false;
    protected String mp3 = "";
    protected String person = "";

    protected boolean favorite = false;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        if (person == null) {
            person = "";
        }
        this.person = person.trim();
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public int getNum_incorrect() {
        return num_incorrect;
    }

    public void setNum_incorrect(int num_incorrect) {
        this.num_incorrect = num_incorrect;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        if (endTime < 0) {
            this.endTime = 0;
        } else {
            this.endTime = endTime;
        }
    }

    public String getName() {
        return name;
    }

    public String getNameId(){
        return PocketRecognizer.normalizeText(name);
    }

    public void setName(String name) {
        if (name == null) {
            name = "";
        }
        // Removes runs of two to six question marks, longest first: five marks vanish entirely,
        // seven leave one '?', and a single '?' is kept. Matching the shortest run first would
        // instead leave one mark out of five.
        name = name.replace("??????", "").replace("?????", "").replace("????", "").replace("???", "").replace("??", "").trim();
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMeanForGame(Context context) {

        return AdUtils.rtlText(context, mean);
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        if (mean == null) {
            mean = "";
        }
        this.mean = mean.trim();
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String p) {
        if (p == null) {
            p = "";
        }
        this.pro = p.trim();
    }

    public int getNum_correct() {
        return num_correct;
    }

    public void setNum_correct(int num_correct) {
        this.num_correct = num_correct;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        if (mp3 == null) {
            mp3 = "";
        }
        this.mp3 = mp3.trim();
    }

    /**
     * The context is not used; the stored mp3 value is returned as it is.
     */
    public String getFileMp3Path(Context context) {
        return mp3;
    }

    public int getStar() {
        return star;
    }

    /**
     * Caps the rating at 5, with no lower bound.
     */
    public void setStar(int star) {
        if (star > 5) {
            star = 5;
        }
        this.star = star;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        if (startTime < 0) {
            this.startTime = 0;
        } else {
            this.startTime = startTime;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public void playAudio(Context context, TextToSpeechHelper textToSpeechHelper) {

    }

    public void updateItSelfToFavDB(Context context) {

    }


}
