/*
 * Holder for a translation result: the main meaning, a transliteration, a count of extra meanings,
 * the from and to fields, and a table that maps keys to lists of meanings. The getters for from,
 * to, main and translit turn null into an empty string.
 */
package com.elvetra.libs.entry;

import java.util.ArrayList;
import java.util.Hashtable;

public class Mean {
    String translit = "";//giống như phát âm,
    int total = 0;//nghĩa khác của từ, tính thêm
    /**
     * Hashtable rejects null keys and null values, so anything put into this table must be
     * non-null.
     */
    Hashtable<String, ArrayList<String>> means = new Hashtable<String, ArrayList<String>>();
    String main = "";//nghĩa chính
    String from = "";//đang là nghĩa từ
    String to = "";

    /**
     * getForm and setForm read and write the from field.
     */
    public String getForm() {
        if (from == null) {
            from = "";
        }
        return from;
    }

    public void setForm(String from) {
        this.from= from;
    }

    public String getTo() {
        if (to == null) {
            to = "";
        }
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Returns the same total as getTotal.
     */
    public int getNumOfOtherMain() {
        return total;
    }

    public void setMeanMain(String meanMain) {
        this.main = meanMain;
    }

    public String getMain() {
        if (main == null) {
            main = "";
        }
        return main;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTranslit() {
        if(translit == null){
            translit = "";
        }
        return translit;
    }

    public void setTranslit(String translit) {
        this.translit = translit;
    }

    public Hashtable<String, ArrayList<String>> getMeans() {
        return means;
    }

    public void setMeans(Hashtable<String, ArrayList<String>> means) {
        this.means = means;
    }


}
