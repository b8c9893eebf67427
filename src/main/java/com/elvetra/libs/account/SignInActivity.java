/*
 * Screen that signs a user in with Facebook or Google and then logs that account in to the app's
 * server. Each button checks the network first. Google starts its sign-in intent with request code
 * 1210, while Facebook registers FacebookLoginCallback and starts a read-permission login;
 * onActivityResult routes each result to the matching path. Both paths copy profile fields into
 * the activity's shared fields and call loginToServer, which shows a progress dialog and hands a
 * UserData to User with ServerLoginCallback. That callback hides the dialog, and on a status of 1
 * it stores the login flag and user, restores backed-up data, may open AccountActivity, and
 * finishes.
 */
package com.elvetra.libs.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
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
import android.view.View;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.GraphResponse;
import com.elvetra.libs.common.AppLog;
import org.json.JSONObject;
import android.os.Message;
import com.elvetra.libs.common.PreferenceUtils;

public class SignInActivity extends Activity {
    static final String TAG = SignInActivity.class.getSimpleName();
    /**
     * Null when no dialog is held; showProgress creates it and hideProgress clears it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Receives the Facebook results forwarded from onActivityResult.
     */
    CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Profile fields shared by both sign-in paths. The Google path never sets birthday, so it
     * sends the current value, which stays empty unless an earlier Facebook reply filled it.
     */
    String userId = "", birthday = "", email = "", name = "";
    private String photoUrl;
    /**
     * Gender 2 is sent on the Google path, which never sets gender. onCreate overwrites signInType
     * from the intent.
     */
    int gender = 2, signInType = 2;
    GoogleSignInClient googleSignInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // type_signin 2: sign in only; other values open AccountActivity after sign-in
        signInType = getIntent().getIntExtra("type_signin", 2);

        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getActionBar() != null)
            getActionBar().hide();

        setContentView(LayoutRes.activity_sign_in);

        AdUtils.applyStatusBarColor(this);

        FrameLayout btnFacebook = findViewById(IdRes.btn_facebook_login);
        FrameLayout btnGoogle = findViewById(IdRes.btn_google_login);

        // Click back
        findViewById(IdRes.img_back_header).setOnClickListener(new BackClickListener(this));

        // title
        if (signInType == 0)
            ((TextView) findViewById(IdRes.tv_title_header)).setText
                    (StringRes.menu_learning_result);
        else
            ((TextView) findViewById(IdRes.tv_title_header)).setText
                    (StringRes.sign_in_title);


        btnFacebook.setOnClickListener(new FacebookClickListener(this));

        // Config sign-in at startup
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions
                .DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();

        // Build a sign-in client with the options specified by gso.
        googleSignInClient = GoogleSignIn
                .getClient(this, gso);

        btnGoogle.setOnClickListener(new GoogleClickListener(this));
    }

    private void showProgress(String message) {
        // Skipped while finishing, to avoid showing a dialog on a closing window, and skipped when
        // a dialog is already showing, so repeated calls keep a single dialog.
        if (isFinishing())
            return;
        if (progressDialog != null && progressDialog.isShowing())
            return;
        // If the dialog cannot be built, this returns with no dialog and the login still goes
        // ahead.
        try {
            progressDialog = new ProgressDialog(this);
        } catch (Exception e) {
            return;
        }
        progressDialog.setMessage(message);
        // Cancelable, so the back key can dismiss it before the server replies.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            // Dismiss can throw if the window is already gone. The error is dropped and the field
            // is cleared either way, so the next showProgress builds a new dialog.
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

        // 1210 must match the request code in GoogleClickListener. Every other result goes to the
        // Facebook callbackManager.
        if (requestCode == 1210) {
            // getSignedInAccountFromIntent returns a completed Task, so its result is read
            // synchronously in handleGoogleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn
                    .getSignedInAccountFromIntent
                    (data);
            handleGoogleSignInResult(task);
        } else {
            // Exceptions from the Facebook SDK are swallowed, leaving the screen as it was.
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ignored) {
            }
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount>
                                                  completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which the catch below handles.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account == null) {
                showLoginError(0);
                return;
            }

            // Fields are stored on the activity and replace values from any earlier attempt;
            // photoUrl keeps its previous value when the account has no photo.
            userId = account.getId();
            name = account.getDisplayName();
            if (account.getPhotoUrl() != null) photoUrl = account
                    .getPhotoUrl().toString();

            email = account.getEmail();

            // Provider type 2 marks Google and 1 marks Facebook. Type 3 selects the
            // username/password error in ServerLoginCallback.
            loginToServer(new UserData(userId, name, email, birthday,
                    gender, 2,
                    photoUrl,
                    0));

            // The server login has already started with the copied fields, so ending the Google
            // client session here does not affect it.
            googleSignInClient.signOut();
        } catch (ApiException e) {
            // The ApiException status code indicates the failure reason.
            if (e.getStatusCode() != 12501) {
                showLoginError(0);
            }
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    protected void startFacebookLogin() {
        // The callback is registered before login starts, so the result passed through
        // callbackManager in onActivityResult reaches FacebookLoginCallback.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        // Requests only email and public_profile. FacebookProfileCallback still reads birthday,
        // which comes back empty when the reply lacks it.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList
                ("email", "public_profile"));
    }

    protected void showLoginError(int typeError) {
        // Hides any progress dialog first, so the message is not left behind it.
        hideProgress();

        String msg;
        // Codes: 2 means cancel, 1 means wrong username or password, 3 means cannot connect, and
        // anything else gives the generic failure.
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
        // Without a network the user gets a message, and no dialog or request is started.
        if (!AdUtils.isNetworkAvailable(this)) {
            DialogUtils.showMessage(StringRes.error_no_network,
                    this);
            return;
        }
        // ServerLoginCallback hides this dialog when the server reply arrives.
        showProgress(getString(StringRes.server_connecting));

        // ServerLoginCallback keeps the same UserData and reads its userStatus when the reply
        // arrives.
        User user = new User(userData);
        user.loginElveTraServer(new Handler(new ServerLoginCallback(this, userData)));
    }

    static class BackClickListener implements View.OnClickListener {
        final SignInActivity activity;

        BackClickListener(SignInActivity signInActivity) {
            activity = signInActivity;
        }

        @Override
        public void onClick(View view) {
            // Closes the screen without signing in.
            activity.finish();
        }
    }

    static class FacebookClickListener implements View.OnClickListener {
        final SignInActivity activity;

        FacebookClickListener(SignInActivity signInActivity) {
            activity = signInActivity;
        }

        @Override
        public void onClick(View view) {
            // Checked before the SDK login starts, so an offline tap only shows a message.
            if (!AdUtils.isNetworkAvailable(activity)) {
                DialogUtils.showMessage(StringRes.error_no_network, activity);
                return;
            }
            activity.startFacebookLogin();
        }
    }

    static class GoogleClickListener implements View.OnClickListener {
        final SignInActivity activity;

        GoogleClickListener(SignInActivity signInActivity) {
            activity = signInActivity;
        }

        @Override
        public void onClick(View view) {
            if (!AdUtils.isNetworkAvailable(activity)) {
                DialogUtils.showMessage(StringRes.error_no_network, activity);
                return;
            }

            Intent signInIntent = activity.googleSignInClient.getSignInIntent();
            // The result comes back to onActivityResult, which matches this request code.
            activity.startActivityForResult(signInIntent, 1210);
        }
    }

    static class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        final SignInActivity activity;

        FacebookLoginCallback(SignInActivity signInActivity) {
            activity = signInActivity;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            // Fetches the user's profile with the new token; FacebookProfileCallback gets the
            // reply when it completes.
            GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult
                    .getAccessToken(), new FacebookProfileCallback(this));
            graphRequest.executeAsync();
        }

        @Override
        public void onCancel() {
            // A cancel shows the cancel message (2), while SDK errors show the generic one.
            activity.showLoginError(2);
        }

        @Override
        public void onError(FacebookException e) {
            activity.showLoginError(0);
        }
    }

    static class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
        final FacebookLoginCallback parent;

        FacebookProfileCallback(FacebookLoginCallback callback) {
            parent = callback;
        }

        @Override
        public void onCompleted(JSONObject me, GraphResponse response) {
            // On a Graph error nothing is shown and no server login starts; no progress dialog is
            // open yet at this point.
            if (response.getError() != null) {
                // Request failed
                return;
            }

            try {
                // optString gives an empty string for a missing key. Each field has its own try,
                // so a failure on one leaves that field at its earlier value and the rest are
                // still read.
                parent.activity.userId = me.optString("id");
            } catch (Exception e) {
                AppLog.logDebug("Error", e.toString());
            } //Gets the ID
            try {
                parent.activity.birthday = me.optString("birthday");
            } catch (Exception e) {
                AppLog.logDebug("Error", e.toString());
            } //Birthday
            try {
                parent.activity.email = me.optString("email");
            } catch (Exception e) {
                AppLog.logDebug("Error", e.toString());
            } //Email ID
            try {
                parent.activity.name = me.optString("name");
            } catch (Exception e) {
                AppLog.logDebug("Error", e.toString());
            } //Name
            try {
                // User.getGenderId maps the gender text to a numeric id.
                parent.activity.gender = User.getGenderId(me.optString("gender"));
            } catch (Exception e) {
                AppLog.logDebug("Error", e.toString());
            } //Gender


            // Go ahead
            parent.activity.loginToServer(new UserData(parent.activity.userId,
                    parent.activity.name,
                    parent.activity.email,
                    parent.activity.birthday,
                    parent.activity.gender, 1,
                    UserData.getFacebookAvatar(parent.activity.userId),
                    0));
        }
    }

    static class ServerLoginCallback implements Handler.Callback {
        final SignInActivity activity;
        final UserData userData;

        ServerLoginCallback(SignInActivity signInActivity, UserData data) {
            activity = signInActivity;
            userData = data;
        }

        @Override
        public boolean handleMessage(Message message) {
            // The dialog is hidden before the finishing check, so it is not left open when the
            // activity is closing.
            activity.hideProgress();
            if (activity.isFinishing())
                return false;

            // The reply message itself is not read; success is taken from userData.userStatus,
            // where only 1 counts as logged in.
            if (userData.userStatus == 1) {
                // Stores the signed-in flag and the user under fixed preference keys.
                PreferenceUtils.putBoolean
                        (activity,
                                "__PREFS_BOOLEAN_LOG_IN__", true);
                PreferenceUtils.putObject
                        (activity,
                                "__PREFS_OBJECT_USER__", userData);
                // Brings back the data backed up at the last sign-out.
                new User(userData).backupGetData(activity.getApplicationContext(), null);

                // Go to account activity
                if (activity.signInType != 2) {
                    Intent intent = new Intent
                            (activity,
                                    AccountActivity.class);
                    activity.startActivity(intent);
                }

                // Finishes in both cases, so this screen is not left on the back stack after
                // AccountActivity starts.
                activity.finish();
            } else {
                // A failed login leaves the screen open and shows the error chosen by the provider
                // type.
                if (userData.providerType == 3)
                    activity.showLoginError(1);
                else
                    activity.showLoginError(0);
            }
            return false;
        }
    }
}
