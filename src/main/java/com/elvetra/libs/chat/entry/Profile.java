package com.elvetra.libs.chat.entry;

import com.elvetra.libs.entry_account.UserData;

import org.json.JSONObject;

/**
 * What a chat partner learns of a user. Gson writes the field names, and the JSON constructor reads
 * the same keys back.
 */
public class Profile {

    public int profile_userId = 0;
    public String profile_name = "";
    public String profile_nation = "";
    /** 0 male, 1 female, 2 other, as the filter counts them. */
    public int profile_gender = 2;

    /**
     * A null or unparsable JSON, or a missing key, leaves the defaults.
     */
    public Profile(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            profile_userId = jsonObject.optInt("profile_userId", profile_userId);
            profile_name = jsonObject.optString("profile_name", profile_name);
            profile_nation = jsonObject.optString("profile_nation", profile_nation);
            profile_gender = jsonObject.optInt("profile_gender", profile_gender);
        } catch (Exception e) {
        }
    }

    /**
     * The signed-in user's profile; a user id that is not a number counts as 0.
     */
    public Profile(UserData user) {
        try {
            profile_userId = Integer.parseInt(user.userId);
        } catch (Exception e) {
        }
        profile_name = user.userName;
        profile_nation = user.location;
        profile_gender = user.gender;
    }
}
