package com.elvetra.libs.chat.message;

import org.json.JSONObject;

/**
 * Type 147: the partner is back; it carries nothing more.
 */
public class ServerPartnerReconnect {

    public static ServerPartnerReconnect getFromJson(JSONObject json) {
        return new ServerPartnerReconnect();
    }
}
