/*
 * Wraps a chat protocol message as an integer type code plus a payload object, and converts it to
 * and from JSON. toJsonString writes both fields through Gson. getFromJson reads "type" and the
 * "message" object with org.json, then dispatches on the code to the payload class whose
 * getFromJson builds the matching object. Codes for bare signals get an Other instance, but their
 * JSON still needs a "message" object. Parse failure is reported only by returning null.
 */
package com.elvetra.libs.chat.message;

import com.google.gson.Gson;

import org.json.JSONObject;

public class MessageServer {


    /**
     * Codes are compared only for equality in getFromJson, so their numeric order carries no
     * meaning here. Each value must stay unique, since duplicate case labels in the switch would
     * not compile.
     */
    public static final int MESSAGE_TYPE_CLIEN_FORCE_CHAT = 100;
    public static final int MESSAGE_TYPE_SERVER_FORCE_CHAT_NO_CLIENT = 105;
    public static final int MESSAGE_TYPE_CLIEN_REGISTER = 110;
    public static final int MESSAGE_TYPE_CLIEN_RECONNECT = 115;
    public static final int MESSAGE_TYPE_CLIEN_START_SENDFILE = 116;
    public static final int MESSAGE_TYPE_CLIEN_END_SENDFILE = 117;
    public static final int MESSAGE_TYPE_CLIEN_START_TYPE = 122;
    public static final int MESSAGE_TYPE_CLIEN_END_TYPE = 123;
    public static final int MESSAGE_TYPE_CLIEN_CONVERSATION = 120;
    public static final int MESSAGE_TYPE_CLIEN_END = 125;
    public static final int MESSAGE_TYPE_SERVER_WATING = 130;
    public static final int MESSAGE_TYPE_SERVER_START = 140;
    public static final int MESSAGE_TYPE_SERVER_RECONNECT = 145;
    public static final int MESSAGE_TYPE_SERVER_START_SENDFILE = 148;
    public static final int MESSAGE_TYPE_SERVER_PARTNER_RECONNECT = 147;
    public static final int MESSAGE_TYPE_SERVER_END_SENDFILE = 149;
    public static final int MESSAGE_TYPE_SERVER_CONVERSATION = 150;
    public static final int MESSAGE_TYPE_SERVER_START_TYPE = 155;
    public static final int MESSAGE_TYPE_SERVER_END_TYPE = 156;
    public static final int MESSAGE_TYPE_SERVER_END = 160;

    public static final int MESSAGE_TYPE_SERVER_DISCONECT = 170;

    /**
     * Gson includes non-transient fields regardless of access, so both this public field and the
     * package-private payload are serialized.
     */
    public int type = 0;
    /**
     * Its concrete class is fixed by type when the object comes from getFromJson.
     */
    Object message;

    public MessageServer(int type, Object message) {
        this.type = type;
        this.message = message;
    }

    public Object getMessage() {
        return message;
    }

    /**
     * Gson serializes an Object-typed field by its runtime class, so the payload's own fields
     * appear nested, as in {"type":150,"message":{...}}.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Worked cases: {"type":160,"message":{}} yields a MessageServer with an Other payload.
     * {"type":160} yields null, because the "message" lookup throws before the switch is reached.
     * Text that is not JSON, or a non-int "type", also returns null.
     */
    public static MessageServer getFromJson(String json) {
        int type;
        JSONObject jsonObject;
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            type = jsonObject1.getInt("type");
            jsonObject = jsonObject1.getJSONObject("message");
        } catch (Exception e) {
            return null;
        }

        // types without a payload map to Other; unknown types yield null
        Object msgObj = null;
        // Declared codes with no case here, such as 100, 105, 122, 123, 155 and 156, leave msgObj
        // null and so produce a null result.
        switch (type) {
            case MESSAGE_TYPE_CLIEN_START_SENDFILE:
            case MESSAGE_TYPE_CLIEN_END_SENDFILE:
            case MESSAGE_TYPE_SERVER_START_SENDFILE:
            case MESSAGE_TYPE_SERVER_END_SENDFILE:
            case MESSAGE_TYPE_CLIEN_END:
            case MESSAGE_TYPE_SERVER_END:
            case MESSAGE_TYPE_SERVER_DISCONECT:
                msgObj = new Other();
                break;
            case MESSAGE_TYPE_CLIEN_REGISTER:
                msgObj = ClientRegister.getFromJson(jsonObject);
                break;
            case MESSAGE_TYPE_CLIEN_RECONNECT:
                msgObj = ClientReconnect.getFromJson(jsonObject);
                break;
            case MESSAGE_TYPE_CLIEN_CONVERSATION:
                msgObj = ClientConversation.getFromJson(jsonObject);
                break;
            case MESSAGE_TYPE_SERVER_WATING:
                msgObj = ServerWaiting.getFromJson(jsonObject);
                break;
            case MESSAGE_TYPE_SERVER_START:
                msgObj = ServerStart.getFromJson(jsonObject);
                break;
            case MESSAGE_TYPE_SERVER_RECONNECT:
                msgObj = ServerReconnect.getFromJson(jsonObject);
                break;
            case MESSAGE_TYPE_SERVER_PARTNER_RECONNECT:
                msgObj = ServerPartnerReconnect.getFromJson(jsonObject);
                break;
            case MESSAGE_TYPE_SERVER_CONVERSATION:
                msgObj = ServerConversation.getFromJson(jsonObject);
                break;
        }
        MessageServer ms = null;
        // A null from a payload parser is handled the same as an unlisted code, so the whole
        // message becomes null.
        if (msgObj != null) {
            ms = new MessageServer(type, msgObj);
        }

        return ms;
    }
}
