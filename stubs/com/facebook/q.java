/*
 * Stand-in (not part of the app) for the Facebook SDK's GraphRequest.GraphJSONObjectCallback,
 * under the obfuscated names the app implements.
 */
package com.facebook;

import org.json.JSONObject;

public interface q {
    /** onCompleted. */
    void a(JSONObject object, GraphResponse response);
}
