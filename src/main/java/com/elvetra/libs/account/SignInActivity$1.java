package com.elvetra.libs.account;

import android.view.View;

/**
 * The header back button closes sign-in without logging in.
 */
class SignInActivity$1 implements View.OnClickListener {
    final SignInActivity activity;

    SignInActivity$1(SignInActivity signInActivity) {
        activity = signInActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
