package com.elvetra.libs.account;

import android.content.Context;
import android.view.View;

import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.DialogUtils;

/**
 * Facebook button: this checks the network before starting login.
 */
class SignInActivity$2 implements View.OnClickListener {
    final SignInActivity activity;

    SignInActivity$2(SignInActivity signInActivity) {
        activity = signInActivity;
    }

    @Override
    public void onClick(View view) {
        // An offline tap shows a message instead of opening the Facebook login flow.
        if (!AdUtils.isNetworkAvailable((Context) activity)) {
            DialogUtils.showMessage(StringRes.error_no_network, activity);
            return;
        }
        activity.startFacebookLogin();
    }
}
