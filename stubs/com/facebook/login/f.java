/*
 * Stand-in (not part of the app) for the Facebook SDK's LoginManager under the obfuscated name the
 * app calls (see LoginManager, whose one instance this is).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.h;
import com.facebook.k;

import java.util.List;

public class f extends LoginManager {
    private static f instance;

    private f() {
    }

    /** getInstance. */
    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** registerCallback. */
    public void a(h callbackManager, k<j> callback) {
        this.callback = callback;
    }

    /**
     * logInWithReadPermissions: starts the login activity, whose result comes back through the
     * callback manager. The stand-in's accounts grant every permission.
     */
    public void a(Activity activity, List<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }
}
