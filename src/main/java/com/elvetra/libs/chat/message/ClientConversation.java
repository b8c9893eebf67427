package com.elvetra.libs.chat.message;

import org.json.JSONObject;

/**
 * Type 120: a text message from a client, with its session id.
 */
public class ClientConversation {

    public String message_content;
    public String session_id;

    public ClientConversation(String message, String sessionId) {
        this.message_content = message;
        this.session_id = sessionId;
    }

    /** Returns null when "message_content" is missing. */
    public static ClientConversation getFromJson(JSONObject json) {
        try {
            return new ClientConversation(json.getString("message_content"), json.optString("session_id", null));
        } catch (Exception e) {
            return null;
        }
    }
}
