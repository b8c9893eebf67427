package com.elvetra.libs.account;

import com.facebook.GraphResponse;
import com.facebook.q;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;

import org.json.JSONObject;

/**
 * Receives the Facebook profile and forwards it to loginToServer as provider type 1.
 */
class SignInActivity$4$1 implements q {
    final SignInActivity$4 parent;

    SignInActivity$4$1(SignInActivity$4 callback) {
        parent = callback;
    }

    @Override
    public void a(JSONObject me, GraphResponse response) {
        // On a response error it returns silently: no message is shown and no server login
        // happens.
        if (response.a() != null) {
            // Request failed
            return;
        }

        // optString returns "" for a missing key, so absent fields become empty strings. Each
        // field has its own try, so one failure leaves the rest intact.
        try {
            parent.activity.userId = me.optString("id");
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        } //Gets the ID
        try {
            parent.activity.birthday = me.optString("birthday");
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        } //Birthday
        try {
            parent.activity.email = me.optString("email");
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        } //Email ID
        try {
            parent.activity.name = me.optString("name");
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        } //Name
        try {
            // If the mapping throws, gender keeps its earlier value, 2 at first.
            parent.activity.gender = User.getGenderId(me.optString("gender"));
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        } //Gender


        // Go ahead
        parent.activity.loginToServer(new UserData(parent.activity.userId,
                parent.activity.name,
                parent.activity.email,
                parent.activity.birthday,
                parent.activity.gender, 1,
                UserData.getFacebookAvatar(parent.activity.userId),
                0));
    }
}
