package com.elvetra.libs.chat.message;

import com.elvetra.libs.chat.entry.Condition;
import com.elvetra.libs.chat.entry.Profile;

import org.json.JSONObject;

/**
 * Type 110: a new client's profile and the partner it looks for.
 */
public class ClientRegister {

    public Profile profile;
    public Condition condition;

    public ClientRegister(Profile profile, Condition condition) {
        this.profile = profile;
        this.condition = condition;
    }

    /** Returns null when "profile" is missing; a missing "condition" takes the defaults. */
    public static ClientRegister getFromJson(JSONObject json) {
        try {
            JSONObject condition = json.optJSONObject("condition");
            return new ClientRegister(new Profile(json.getJSONObject("profile").toString()),
                    new Condition(condition == null ? "{}" : condition.toString()));
        } catch (Exception e) {
            return null;
        }
    }
}
