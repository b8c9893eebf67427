/*
 * Word for pronunciation lessons; it adds a character type, a note, a display name for games, a
 * word type and a try count to GameWordEntry. buildDisplayName hides words of the name behind
 * '...' to set game difficulty. Pronunciation strings are normalized when set and compared loosely
 * by comparePro. The example accessors always return an empty string, and their setters ignore the
 * argument.
 */
package com.elvetra.libs.entry;

import com.elvetra.libs.common.RandomUtils;

public class EntryProWord extends GameWordEntry {
    protected final String TAG = EntryProWord.class.getSimpleName();
    private int character = 0;
    private String note = "";
    private String name_display = ""; //name display for game
    protected String type = "";
    private int trying = 0;

    public EntryProWord() {
    }


    public int getTrying() {
        return trying;
    }

    public void setTrying(int trying) {
        this.trying = trying;
    }

    /**
     * Returns empty for null and trims on read, leaving the stored value as it is.
     */
    public String getType() {
        if (type == null) {
            return "";
        }
        return type.trim();
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * A null or empty display name is replaced by name, and that value is stored.
     */
    public String getName_display() {
        if (name_display == null || name_display.equals("")) {
            name_display = name;
        }
        return name_display;
    }


    /**
     * Starts from the full name. When getCharacter is 2 and level is at most 2, every word becomes
     * '...', so 'take a break' shows as '... ... ...'. Otherwise, levels 1 and below hide 3 -
     * level words (2 at level 1, 3 at level 0), and higher levels show the full name.
     */
    public void buildDisplayName(int level) {
        name_display = name;
        if (getCharacter() == 2) { //partner
            if (level <= 2) {
                name_display = combineDifficultyForPartner(name);
            }
        } else {
            if (level <= 1) {
                name_display = combineDifficulty(name, 3 - level);
            }
        }
    }

    private String combineDifficultyForPartner(String text) {
        String result = "";
        String arr[] = text.split(" ");
        for (int i = 0; i < arr.length; i++) {
            result += "... ";
        }

        return result.trim();
    }


    private String combineDifficulty(String text, int numHoles) {
        if (numHoles <= 0) {
            return text;
        }
        String result = "";
        String arr[] = text.split(" ");
        // A single word keeps only its first letter, e.g. 'book' becomes 'b...'.
        if (arr.length == 1) {
            return text.charAt(0) + "...";
        }
        // Positions are drawn independently, so one word can be picked twice and fewer than
        // numHoles words then get hidden; for 'take a break' with picks 0 and 2, the result is
        // '... a ...'.
        int holes[] = new int[numHoles];
        for (int i = 0; i < holes.length; i++) {
            holes[i] = RandomUtils.randomInt(0, arr.length - 1);
        }
        for (int i = 0; i < arr.length; i++) {
            int j = 0;
            for (; j < holes.length; j++) {
                if (holes[j] == i) {
                    break;
                }
            }
            if (j < holes.length) {
                result += "... ";
            } else {
                result += arr[i] + " ";
            }
        }
        return result.trim();
    }

    public int getCharacter() {
        return character;
    }

    public void setCharacter(int character) {
        this.character = character;
    }

    @Override
    public void setName(String name) {
        if (name == null) {
            name = "";
        }
        name = name.trim();
        // Resetting the display name here stops an earlier buildDisplayName result from outliving
        // a name change. Unlike the parent setter, this one does not strip runs of question marks.
        this.name = name;
        this.name_display = name;
    }

    // compare phonemic/pronunciation
    public static boolean comparePro(String p1, String p2) {
        return clearPro(p1).equals(clearPro(p2));
    }

    /**
     * Drops slashes, parentheses and spaces and maps a few look-alike symbols to one form, so
     * '/ˈbɪt/' and "'bit" compare as equal; null counts as empty.
     */
    private static String clearPro(String pro) {
        String s = pro;
        if (s == null) {
            s = "";
        }
        return s.replace("/", "").replace("(", "").replace(")", "").replace(" ", "").replace("ɪ", "i").replace("∫","ʃ").replace("ː",":").replace("ˈ","'");
    }

    @Override
    public void setPro(String pro) {
        String p = pro;
        if (p == null) {
            p = "";
        }
        p = p.trim().replace("(", "").replace(")", "");
        p = p.replace("ˈ","'");
        p = p.replace("ɪ:","i:");
        p = p.replace("ː",":");
        this.pro = p;
    }

    public String getExample_en() {
        return "";
    }

    public void setExample_en(String example_en) {

    }

    public String getExample_vi() {
        return "";
    }

    public void setExample_vi(String example_vi) {

    }
}
