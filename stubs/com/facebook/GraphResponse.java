/*
 * Stand-in (not part of the app) for the Facebook SDK's GraphResponse.
 */
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    /** getError: null when the request succeeded. */
    public FacebookException a() {
        return error;
    }
}
