package com.elvetra.libs.chat.message;

import com.elvetra.libs.chat.entry.Profile;

import org.json.JSONObject;

/**
 * Type 140: a partner was found; op_profile is the partner's profile.
 */
public class ServerStart {

    public Profile op_profile;

    /** Returns null when "op_profile" is missing. */
    public static ServerStart getFromJson(JSONObject json) {
        try {
            ServerStart start = new ServerStart();
            start.op_profile = new Profile(json.getJSONObject("op_profile").toString());
            return start;
        } catch (Exception e) {
            return null;
        }
    }
}
