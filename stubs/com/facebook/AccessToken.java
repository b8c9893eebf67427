/*
 * Stand-in (not part of the app) for the Facebook SDK's AccessToken: the signed-in account's
 * profile, which the stand-in Graph API answers /me with.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }
}
