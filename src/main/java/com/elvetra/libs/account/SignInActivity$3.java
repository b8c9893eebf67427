package com.elvetra.libs.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.DialogUtils;

/**
 * Google button: opens Google sign-in only when the network is available.
 */
class SignInActivity$3 implements View.OnClickListener {
    final SignInActivity activity;

    SignInActivity$3(SignInActivity signInActivity) {
        activity = signInActivity;
    }

    @Override
    public void onClick(View view) {
        if (!AdUtils.isNetworkAvailable((Context) activity)) {
            DialogUtils.showMessage(StringRes.error_no_network, activity);
            return;
        }

        Intent signInIntent = activity.googleSignInClient.a();
        // 1210 is the code onActivityResult matches to reach handleGoogleSignInResult. Change both
        // together.
        activity.startActivityForResult(signInIntent, 1210);
    }
}
