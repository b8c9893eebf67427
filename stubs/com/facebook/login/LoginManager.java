/*
 * Stand-in (not part of the app) for the Facebook SDK's LoginManager. The account that
 * logs in is the one the system property "facebook.account" gives, as
 * "id,name,email[,birthday[,gender]]"; without it the login fails.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.List;

public class LoginManager {
    /** The request code of the login activity. */
    public static final int REQUEST_CODE = 64206;

    private static LoginManager instance;
    FacebookCallback<LoginResult> callback;
    private AccessToken current;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Starts the login activity, whose result comes back through the callback manager. The
     * stand-in's accounts grant every permission.
     */
    public void logInWithReadPermissions(Activity activity, List<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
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
            callback.onCancel();
        } else if (account.trim().isEmpty()) {
            callback.onError(new FacebookException("no Facebook account is set"));
        } else {
            try {
                String[] fields = account.split(",", -1);
                String[] keys = {"id", "name", "email", "birthday", "gender"};
                JSONObject profile = new JSONObject();
                for (int i = 0; i < keys.length && i < fields.length; i++) {
                    profile.put(keys[i], fields[i].trim());
                }
                current = new AccessToken(profile);
                callback.onSuccess(new LoginResult(current));
            } catch (Exception e) {
                callback.onError(new FacebookException(e.toString()));
            }
        }
        return true;
    }
}
