/*
 * Stores chat filter settings, session data and the partner profile in one private
 * SharedPreferences file opened by the constructor. Each setter opens an editor, writes one key
 * and calls commit, which writes on the calling thread before returning, so the matching getter
 * sees the value at once. Each getter falls back to a fixed default when its key was never
 * written. The partner profile is saved as Gson JSON and read back by passing the raw string to
 * the Profile constructor.
 */
package com.elvetra.libs.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.elvetra.libs.chat.entry.Profile;

public class ChatPreferences {

    private final SharedPreferences prefs;
    private final Context context;

    public String getServerUrl() {
        // Returns the saved server address, or the built-in WebSocket default when none was saved;
        // no method in this class writes this key.
        return prefs.getString("SERVER_CHAT_URL", "ws://203.0.113.10:8080/chat_v3/chat");
    }

    public ChatPreferences(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);
    }

    public void setGender(int gender) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FILER_CHAT_GENDER", gender);
        editor.commit();
    }

    public int getGender() {
        // Defaults to 2 when no gender was stored, while member, country and age default to 0.
        return prefs.getInt("FILER_CHAT_GENDER", 2);
    }

    public void setMember(int member) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FILER_CHAT_MEMBER", member);
        editor.commit();
    }

    public int getMember() {
        return prefs.getInt("FILER_CHAT_MEMBER", 0);
    }

    public void setCountry(int country) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FILER_CHAT_COUNTRY", country);
        editor.commit();
    }

    public int getCountry() {
        return prefs.getInt("FILER_CHAT_COUNTRY", 0);
    }

    public void setAge(int age) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FILER_CHAT_AGE", age);
        editor.commit();
    }

    public int getAge() {
        return prefs.getInt("FILER_CHAT_AGE", 0);
    }

    public void setSessionId(String sessionId)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KEY_SESSION_ID", sessionId);
        editor.commit();
    }

    public String getSessionId() {
        return prefs.getString("KEY_SESSION_ID", null);
    }

    public void setStartTime(long startTime)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("START_TIME_CHAT", startTime);
        editor.commit();
    }

    public long getStartTime() {
        return prefs.getLong("START_TIME_CHAT", 0l);
    }

    public Profile getPartnerProfile() {
        String json = prefs.getString("KEY_PROFILE_PARTNER", null);
        // The string is passed as it is, so the Profile constructor gets null when no partner
        // profile was ever saved.
        Profile profile = new Profile(json);
        return profile;
    }

    public void setPartnerProfile(Profile profile) {

    	Gson gson = new Gson();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KEY_PROFILE_PARTNER", gson.toJson(profile));
        editor.commit();
    }
}
