/*
 * Stand-in (not part of the app) for the Facebook SDK's CallbackManager, under the obfuscated name
 * the app calls: hands the login activity's result to the login manager.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public class h {
    h() {
    }

    /** onActivityResult: true when the result was the login's. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return requestCode == LoginManager.REQUEST_CODE
                && LoginManager.getInstance().onActivityResult(resultCode, data);
    }
}
