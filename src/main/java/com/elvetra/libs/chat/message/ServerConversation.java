package com.elvetra.libs.chat.message;

import org.json.JSONObject;

/**
 * Type 150: a text message relayed by the server, with the sender's session id and the time in ms.
 */
public class ServerConversation {

    public String message_content;
    public String session_id;
    public long date;

    /** Returns null when "message_content" or "session_id" is missing; a missing date is 0. */
    public static ServerConversation getFromJson(JSONObject json) {
        try {
            ServerConversation conversation = new ServerConversation();
            conversation.message_content = json.getString("message_content");
            conversation.session_id = json.getString("session_id");
            conversation.date = json.optLong("date", 0);
            return conversation;
        } catch (Exception e) {
            return null;
        }
    }
}
