package com.elvetra.libs.account;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.k;
import com.facebook.login.j;

/**
 * Login outcome: success requests the profile, cancel shows error 2, and failure shows error 0.
 */
class SignInActivity$4 implements k<j> {
    final SignInActivity activity;

    SignInActivity$4(SignInActivity signInActivity) {
        activity = signInActivity;
    }

    @Override
    public void a(j loginResult) {
        // The profile comes from a second request. loginToServer runs only from its callback.
        GraphRequest graphRequest = GraphRequest.a(loginResult
                .a(), new SignInActivity$4$1(this));
        graphRequest.j();
    }

    @Override
    public void a() {
        activity.showLoginError(2);
    }

    @Override
    public void a(FacebookException e) {
        activity.showLoginError(0);
    }
}
