package com.elvetra.libs.chat.message;

import org.json.JSONObject;

/**
 * Type 145: the client is back with its partner under a new session id.
 */
public class ServerReconnect {

    public String new_session;

    /** Returns null when "new_session" is missing. */
    public static ServerReconnect getFromJson(JSONObject json) {
        try {
            ServerReconnect reconnect = new ServerReconnect();
            reconnect.new_session = json.getString("new_session");
            return reconnect;
        } catch (Exception e) {
            return null;
        }
    }
}
