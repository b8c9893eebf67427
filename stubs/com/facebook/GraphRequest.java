/*
 * Stand-in (not part of the app) for the Facebook SDK's GraphRequest: the /me request answers, on the main thread, with the token's profile.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // It answers with a copy of the whole stored profile and makes no Graph API
                    // network call, unlike the SDK.
                    callback.onCompleted(new JSONObject(token.profile.toString()), new GraphResponse(null));
                } catch (Exception e) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException(e.toString())));
                }
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
