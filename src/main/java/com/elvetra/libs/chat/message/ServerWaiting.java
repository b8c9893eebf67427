package com.elvetra.libs.chat.message;

import org.json.JSONObject;

/**
 * Type 130: the client waits for a partner under this session id.
 */
public class ServerWaiting {

    public String session_id;

    /** Returns null when "session_id" is missing. */
    public static ServerWaiting getFromJson(JSONObject json) {
        try {
            ServerWaiting waiting = new ServerWaiting();
            waiting.session_id = json.getString("session_id");
            return waiting;
        } catch (Exception e) {
            return null;
        }
    }
}
