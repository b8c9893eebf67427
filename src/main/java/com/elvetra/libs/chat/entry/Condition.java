/*
 * Holds a set of filter values (level, gender, age range, type, member and country as ints, plus
 * language as a string) and moves them to and from JSON. Gson writes the object using its field
 * names as keys, and the String constructor reads the same keys back with org.json. The key
 * strings in the parser must therefore stay equal to the field names for a round trip to work.
 * Every field starts from a default, and parsing overwrites only the fields whose keys are present
 * and readable.
 */
package com.elvetra.libs.chat.entry;

import com.google.gson.Gson;

import org.json.JSONObject;

public class Condition {

    /**
     * These initial values are kept by the no-arg constructor and by any key the JSON constructor
     * cannot read.
     */
    int condition_level = 0;
    int condition_gender = 2;
    int condition_age_min = 1;
    int condition_age_max = 100;
    int condition_type = 0;
    int condition_member = 0;
    int condition_country = 0;
    String condition_language = "any";

    public Condition() {

    }

    /**
     * The parameter order differs from the field order: language comes before member and country,
     * so positional callers must follow this signature.
     */
    public Condition(int condition_level, int condition_gender, int condition_age_min, int condition_age_max, int condition_type, String condition_language, int condition_member, int condition_country) {
        this.condition_level = condition_level;
        this.condition_gender = condition_gender;
        this.condition_age_min = condition_age_min;
        this.condition_age_max = condition_age_max;
        this.condition_type = condition_type;
        this.condition_language = condition_language;
        this.condition_member = condition_member;
        this.condition_country = condition_country;
    }

    /**
     * Gson reflects over the declared fields, so the output keys are exactly the field names, e.g.
     * {"condition_level":0,"condition_gender":2,...}; renaming a field changes this format.
     */
    public String toJsonString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * If the text is not a JSON object, the constructor returns with every default intact. Each
     * key is read in its own try, so one missing or mistyped value, such as
     * "condition_level":"abc", leaves only that field at its default while the rest still load.
     */
    public Condition(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            return;
        }
        try {
            condition_level = jsonObject.getInt("condition_level");
        } catch (Exception e) {
        }
        try {
            condition_gender = jsonObject.getInt("condition_gender");
        } catch (Exception e) {
        }
        try {
            condition_age_min = jsonObject.getInt("condition_age_min");
        } catch (Exception e) {
        }
        try {
            condition_age_max = jsonObject.getInt("condition_age_max");
        } catch (Exception e) {
        }
        try {
            condition_type = jsonObject.getInt("condition_type");
        } catch (Exception e) {
        }
        try {
            condition_language = jsonObject.getString("condition_language");
        } catch (Exception e) {
        }
        try {
            condition_member = jsonObject.getInt("condition_member");
        } catch (Exception e) {
        }
        try {
            condition_country = jsonObject.getInt("condition_country");
        } catch (Exception e) {
        }
    }

    public int getCondition_country() {
        return condition_country;
    }

    public void setCondition_country(int condition_country) {
        this.condition_country = condition_country;
    }

    public int getCondition_level() {
        return condition_level;
    }

    public void setCondition_level(int condition_level) {
        this.condition_level = condition_level;
    }

    public int getCondition_gender() {
        return condition_gender;
    }

    public void setCondition_gender(int condition_gender) {
        this.condition_gender = condition_gender;
    }

    public int getCondition_age_min() {
        return condition_age_min;
    }

    public void setCondition_age_min(int condition_age_min) {
        this.condition_age_min = condition_age_min;
    }

    public int getCondition_age_max() {
        return condition_age_max;
    }

    public void setCondition_age_max(int condition_age_max) {
        this.condition_age_max = condition_age_max;
    }

    public int getCondition_type() {
        return condition_type;
    }

    public void setCondition_type(int condition_type) {
        this.condition_type = condition_type;
    }

    public String getCondition_language() {
        return condition_language;
    }

    public void setCondition_language(String condition_language) {
        this.condition_language = condition_language;
    }

    public int getCondition_member() {
        return condition_member;
    }

    public void setCondition_member(int condition_member) {
        this.condition_member = condition_member;
    }
}
