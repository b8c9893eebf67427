package com.elvetra.libs.chat.message;

import org.json.JSONObject;

/**
 * Type 115: a client that lost its connection asks for its session back.
 */
public class ClientReconnect {

    public String session_id;

    public ClientReconnect(String sessionId) {
        this.session_id = sessionId;
    }

    /** Returns null when "session_id" is missing. */
    public static ClientReconnect getFromJson(JSONObject json) {
        try {
            return new ClientReconnect(json.getString("session_id"));
        } catch (Exception e) {
            return null;
        }
    }
}
