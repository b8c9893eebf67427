package com.elvetra.libs.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.h;
import com.facebook.i;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.auth.api.signin.f;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;

import java.util.Arrays;

/**
 * Signs in with Facebook or Google, then sends the collected profile to loginToServer. The screen
 * closes only after a successful server reply.
 */
public class SignInActivity extends Activity {
    static final String TAG = SignInActivity.class.getSimpleName();
    private ProgressDialog progressDialog = null;
    h callbackManager = i.a();
    String userId = "", birthday = "", email = "", name = "";
    private String photoUrl;
    /**
     * gender 2 matches "other" in GenderChooserLayout. Google sign-in sends gender as it stands:
     * 2, unless a Facebook attempt set it.
     */
    int gender = 2, signInType = 2;
    c googleSignInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // type_signin 2: sign in only; other values open AccountActivity after sign-in
        signInType = getIntent().getIntExtra("type_signin", 2);

        // requestFeature must run before setContentView. Called after content is set, it throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getActionBar() != null)
            getActionBar().hide();

        setContentView(LayoutRes.activity_sign_in);

        AdUtils.applyStatusBarColor(this);

        FrameLayout btnFacebook = findViewById(IdRes.btn_facebook_login);
        FrameLayout btnGoogle = findViewById(IdRes.btn_google_login);

        // Click back
        findViewById(IdRes.img_back_header).setOnClickListener(new SignInActivity$1(this));

        // title
        if (signInType == 0)
            ((TextView) findViewById(IdRes.tv_title_header)).setText
                    (StringRes.menu_learning_result);
        else
            ((TextView) findViewById(IdRes.tv_title_header)).setText
                    (StringRes.sign_in_title);


        btnFacebook.setOnClickListener(new SignInActivity$2(this));

        // Config sign-in at startup
        GoogleSignInOptions gso = new f(GoogleSignInOptions
                .f)
                .b()
                .a()
                .c()
                .d();

        // Build a sign-in client with the options specified by gso.
        googleSignInClient = com.google.android.gms.auth.api.signin.a
                .a(this, gso);

        btnGoogle.setOnClickListener(new SignInActivity$3(this));
    }

    private void showProgress(String message) {
        // No dialog is attached to an activity that is closing.
        if (isFinishing())
            return;
        // A dialog already showing is kept, and the new message is ignored, so repeated calls
        // never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing())
            return;
        // If the dialog cannot be built, sign-in continues without a progress display.
        try {
            progressDialog = new ProgressDialog(this);
        } catch (Exception e) {
            return;
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when there is no dialog. Dismiss errors are ignored and the field is cleared
     * either way.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1210 must match the request code in SignInActivity$3. Every other result goes to the
        // Facebook callbackManager.
        if (requestCode == 1210) {
            Task<GoogleSignInAccount> task = com.google.android.gms.auth
                    .api.signin.a.a
                    (data);
            handleGoogleSignInResult(task);
        } else {
            try {
                callbackManager.a(requestCode, resultCode, data);
            } catch (Exception ignored) {
            }
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount>
                                                  completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // A null account gets the generic error (type 0).
            if (account == null) {
                showLoginError(0);
                return;
            }

            userId = account.a();
            name = account.e();
            // Without a photo, photoUrl keeps its previous value, which starts as null.
            if (account.h() != null) photoUrl = account
                    .h().toString();

            email = account.c();

            // Provider type 2 marks Google and 1 marks Facebook. Type 3 selects the
            // username/password error in SignInActivity$5.
            loginToServer(new UserData(userId, name, email, birthday,
                    gender, 2,
                    photoUrl,
                    0));

            googleSignInClient.b();
        } catch (ApiException e) {
            // The ApiException status code indicates the failure reason.
            if (e.getStatusCode() != 12501) {
                // Status 12501 shows no dialog and is only logged.
                showLoginError(0);
            }
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    protected void startFacebookLogin() {
        // The callback is registered before login starts, so the result passed through
        // callbackManager in onActivityResult reaches SignInActivity$4.
        com.facebook.login.f.a().a(callbackManager, new SignInActivity$4(this));

        com.facebook.login.f.a().a(this, Arrays.asList
                ("email", "public_profile"));
    }

    /**
     * 0 is generic, 1 is wrong username/password, 2 is cancelled, 3 is cannot connect. Unknown
     * codes fall back to generic. The progress dialog is hidden first.
     */
    protected void showLoginError(int typeError) {
        hideProgress();

        String msg;
        switch (typeError) {
            case 2:
                msg = getString(StringRes.login_fail_cancel);
                break;
            case 1:
                msg = getString(StringRes
                        .login_fail_username_password);
                break;
            case 3:
                msg = getString(StringRes
                        .login_fail_can_not_connected);
                break;
            default:
                msg = getString(StringRes.login_fail);
                break;
        }

        DialogUtils.showMessage(msg, this);
    }

    void loginToServer(final UserData userData) {
        // When offline, only a message is shown: no progress dialog and no server request.
        if (!AdUtils.isNetworkAvailable((Context) this)) {
            DialogUtils.showMessage(StringRes.error_no_network,
                    this);
            return;
        }
        // SignInActivity$5 hides this dialog when the server reply arrives.
        showProgress(getString(StringRes.server_connecting));

        User user = new User(userData);
        user.loginElveTraServer(new Handler(new SignInActivity$5(this, userData)));
    }
}
