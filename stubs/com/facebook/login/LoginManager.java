/*
 * Stand-in (not part of the app) for the Facebook SDK's LoginManager. The app also calls it under
 * the obfuscated name f, its subclass here, so both names give the one instance. The account that
 * logs in is the one the system property "facebook.account" gives, as
 * "id,name,email[,birthday[,gender]]"; without it the login fails.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.k;

import org.json.JSONObject;

public class LoginManager {
    /** The request code of the login activity. */
    public static final int REQUEST_CODE = 64206;

    k<j> callback;
    private AccessToken current;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return f.a();
    }

    /** Forgets the logged-in account. */
    public void logOut() {
        current = null;
    }

    /**
     * The login activity's result: cancelled, failed without an account, or logged in with the
     * setting's account.
     */
    public boolean onActivityResult(int resultCode, Intent data) {
        if (callback == null) {
            return false;
        }
        String account = System.getProperty("facebook.account", "");
        if (resultCode != Activity.RESULT_OK) {
            callback.a();
        } else if (account.trim().isEmpty()) {
            callback.a(new FacebookException("no Facebook account is set"));
        } else {
            try {
                String[] fields = account.split(",", -1);
                String[] keys = {"id", "name", "email", "birthday", "gender"};
                JSONObject profile = new JSONObject();
                for (int i = 0; i < keys.length && i < fields.length; i++) {
                    profile.put(keys[i], fields[i].trim());
                }
                current = new AccessToken(profile);
                callback.a(new j(current));
            } catch (Exception e) {
                callback.a(new FacebookException(e.toString()));
            }
        }
        return true;
    }
}
