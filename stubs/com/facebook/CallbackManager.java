/*
 * Stand-in (not part of the app) for the Facebook SDK's CallbackManager: hands the login
 * activity's result to the login manager.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {
    CallbackManager() {
    }

    /** True when the result was the login's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == LoginManager.REQUEST_CODE
                && LoginManager.getInstance().onActivityResult(resultCode, data);
    }

    public static class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
