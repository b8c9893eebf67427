/*
 * Serializable lesson record with ids, name and texts, an audio file name, an order, a correct
 * count, stars, three progress percentages, an md5 string and a list of EntryProWord items. The
 * percentage setters only raise the stored value and cap it at 100, so repeated results keep the
 * best score. Several string accessors turn null into an empty string.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryProLesson implements Serializable {

    String sb = "";
    String phatamtienganh_cate_id = "";
    /**
     * id and cate_id stay at -1 until they are set.
     */
    protected int id = -1;
    protected int cate_id = -1;
    protected String name = "";
    protected String mean = "";
    protected String mp3 = "";
    protected String des = "";
    int order = 0;
    int num_correct = 0;
    int star = 0;

    protected int percent_game = 0; //from 0-100
    protected int percent_speaking = 0; //from 0-100
    protected int percent = 0; //from 0-100
    protected String md5 = "";
    /**
     * The list is public and is also exposed through getWords; setWords swaps the reference, so
     * the caller and this lesson share one list.
     */
    public ArrayList<EntryProWord> words = new ArrayList<>();

    public EntryProLesson() {

    }

    public String getPhatamtienganh_cate_id() {
        return phatamtienganh_cate_id;
    }

    public void setPhatamtienganh_cate_id(String phatamtienganh_cate_id) {
        this.phatamtienganh_cate_id = phatamtienganh_cate_id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * setMean accepts null, so a null mean is turned into an empty string here, when it is read.
     */
    public String getMean() {
        if (mean == null) {
            mean = "";
        }
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public int getPercent_game() {
        return percent_game;
    }

    /**
     * Values that are not above the stored one are ignored, and values above 100 are capped: with
     * 60 stored, 40 keeps 60, 75 stores 75 and 130 stores 100. Because the field starts at 0 and
     * only rises, this setter never stores a negative value.
     */
    public void setPercent_game(int percent_game) {
        if (percent_game > 100) {
            percent_game = 100;
        }
        if (percent_game > this.percent_game) {
            this.percent_game = percent_game;
        }
    }

    public int getPercent_speaking() {
        return percent_speaking;
    }

    /**
     * Same rule as setPercent_game: raise only, capped at 100.
     */
    public void setPercent_speaking(int percent_speaking) {
        if (percent_speaking > 100) {
            percent_speaking = 100;
        }
        if (percent_speaking > this.percent_speaking) {
            this.percent_speaking = percent_speaking;
        }
    }

    public int getNum_correct() {
        return num_correct;
    }

    public void setNum_correct(int num_correct) {
        this.num_correct = num_correct;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        if (mp3 == null) {
            mp3 = "";
        }
        this.mp3 = mp3;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        if (name == null) {
            name = "";
        }
        this.name = name;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Same rule again; none of these setters can lower a stored percentage.
     */
    public void setPercent(int percent) {
        if (percent > 100) {
            percent = 100;
        }
        if (percent > this.percent) {
            this.percent = percent;
        }
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDes() {
        return des;
    }

    /**
     * null becomes empty first, and then surrounding whitespace is trimmed.
     */
    public void setDes(String des) {
        if (des == null) {
            des = "";
        }
        this.des = des.trim();
    }

    public String getSb() {
        return sb;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public ArrayList<EntryProWord> getWords() {
        return words;
    }

    public void setWords(ArrayList<EntryProWord> words) {
        this.words = words;
    }


}
