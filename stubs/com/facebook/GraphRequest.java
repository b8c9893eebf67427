/*
 * Stand-in (not part of the app) for the Facebook SDK's GraphRequest, under the obfuscated names
 * the app calls: the /me request answers, on the main thread, with the token's profile.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final q callback;

    private GraphRequest(AccessToken token, q callback) {
        this.token = token;
        this.callback = callback;
    }

    /** newMeRequest. */
    public static GraphRequest a(AccessToken token, q callback) {
        return new GraphRequest(token, callback);
    }

    /** executeAsync. */
    public void j() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.a(new JSONObject(token.profile.toString()), new GraphResponse(null));
                } catch (Exception e) {
                    callback.a(null, new GraphResponse(new FacebookException(e.toString())));
                }
            }
        });
    }
}
