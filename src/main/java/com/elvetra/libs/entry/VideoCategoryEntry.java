/*
 * Builds a serializable video category from one JSON object of the category list; the fields start
 * as empty strings and zero, and only the constructor sets them.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Video category built from a JSON object of the category list; handed between screens as
 * "entry".
 */
public class VideoCategoryEntry implements Serializable {
    private static final long serialVersionUID = 191729L;
    String id = "", name = "", description = "";
    int total_video = 0;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getTotal_video() {
        return total_video;
    }

    public VideoCategoryEntry(JSONObject jSon) {
        // A null object keeps every default; for a missing key, optString gives "" and optInt
        // gives 0.
        if (jSon == null) return;
        id = jSon.optString("id");
        name = jSon.optString("name");
        description = jSon.optString("description");
        total_video = jSon.optInt("total_video");
    }
}
