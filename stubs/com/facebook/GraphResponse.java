/*
 * Stand-in (not part of the app) for the Facebook SDK's GraphResponse.
 */
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    /** Null when the request succeeded. */
    public FacebookException getError() {
        return error;
    }
}
