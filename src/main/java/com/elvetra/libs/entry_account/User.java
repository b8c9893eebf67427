package com.elvetra.libs.entry_account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.net.HttpHelper;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's requests to the account API (ApiUrl). Each runs on its own thread and answers
 * through the given Handler.
 */
public class User {
    private final UserData userData;

    public User(UserData userData) {
        this.userData = userData;
    }

    /**
     * Maps a Facebook gender to 0 male, 1 female, 2 other.
     */
    public static int getGenderId(String fbGender) {
        if ("male".equalsIgnoreCase(fbGender)) {
            return 0;
        }
        if ("female".equalsIgnoreCase(fbGender)) {
            return 1;
        }
        return 2;
    }

    /**
     * Logs the social account in at the server. On success the same UserData gets userStatus 1,
     * the access token and what the server keeps (user name, uploaded avatar); then a message is
     * sent either way.
     */
    public void loginElveTraServer(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("provider_type", String.valueOf(userData.providerType)));
                params.add(new BasicNameValuePair("social_id", userData.userId));
                params.add(new BasicNameValuePair("name", userData.fullname));
                params.add(new BasicNameValuePair("email", userData.email));
                params.add(new BasicNameValuePair("birthday", userData.birthday));
                params.add(new BasicNameValuePair("gender", String.valueOf(userData.gender)));
                params.add(new BasicNameValuePair("avatar", userData.avatarLink));
                JSONObject data = dataOf(new HttpHelper().postJsonObject(ApiUrl.URL_LOGIN_SOCIAL, params, null, null));
                if (data != null) {
                    userData.accessToken = data.optString("access_token");
                    userData.userName = data.optString("user_name");
                    if (!data.isNull("avatar")) {
                        userData.avatarLink = data.optString("avatar");
                    }
                    userData.userStatus = 1;
                } else {
                    userData.userStatus = 0;
                }
                handler.sendMessage(handler.obtainMessage(0, userData));
            }
        }).start();
    }

    /**
     * Posts the user's databases to the server; arg1 is 1 when the server kept them, else 0.
     */
    public void backupPostData(final Context context, final Handler handler) {
        final BaseBackupController controller = getBackupController(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ok = 0;
                try {
                    JSONObject body = new JSONObject()
                            .put("app_id", context.getPackageName())
                            .put("version", getVersion(context))
                            .put("data", controller.getData());
                    JSONObject data = dataOf(new HttpHelper().postJsonObject(ApiUrl.getUrlBackupPostData(userData.accessToken),
                            null, null, new StringEntity(body.toString(), "UTF-8")));
                    if (data != null) {
                        AppPrefs.setBackupTime(context, System.currentTimeMillis());
                        ok = 1;
                    }
                } catch (Exception e) {
                    AppLog.logDebug("Error", e.toString());
                }
                handler.sendMessage(handler.obtainMessage(0, ok, 0));
            }
        }).start();
    }

    /**
     * Fetches the user's last backup and restores it; arg1 is 1 when one was restored, else 0.
     * A null handler gets no message.
     */
    public void backupGetData(final Context context, final Handler handler) {
        final BaseBackupController controller = getBackupController(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ok = 0;
                String url = ApiUrl.getUrlBackupGetData(userData.accessToken, context.getPackageName(), getVersion(context));
                JSONObject data = url == null ? null : dataOf(new HttpHelper().getJsonObject(url));
                if (data != null && data.optJSONObject("data") != null) {
                    controller.restore(data.optJSONObject("data"));
                    ok = 1;
                }
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(0, ok, 0));
                }
            }
        }).start();
    }

    /**
     * Ends the session at the server; the message comes whatever the server answers.
     */
    public void logout(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new HttpHelper().postJsonObject(ApiUrl.getUrlLogout(userData.accessToken),
                        new ArrayList<NameValuePair>(), null, null);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * The backup of the user's progress, favourites and speaking scores.
     */
    public BaseBackupController getBackupController(Context context) {
        return new BaseBackupController(context, "LibDB.db", "Favorite.db", "Remind.db");
    }

    /**
     * Uploads an image file as the avatar; obj is its link on the server, or null.
     */
    public void postAvatar(final String filePath, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String link = null;
                try {
                    File file = new File(filePath);
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("file_name", file.getName()));
                    params.add(new BasicNameValuePair("avatar",
                            Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP)));
                    JSONObject data = dataOf(new HttpHelper().postJsonObject(ApiUrl.getUrlPostAvatar(userData.accessToken),
                            params, null, null));
                    if (data != null) {
                        link = data.optString("avatar", null);
                    }
                } catch (Exception e) {
                    AppLog.logDebug("Error", e.toString());
                }
                handler.sendMessage(handler.obtainMessage(0, link));
            }
        }).start();
    }

    /**
     * Adds coins to the user's total at the server; obj is Integer 1 when it was counted, else 0.
     */
    public void postCoin(final int coins, final Handler handler, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("coin", String.valueOf(coins)));
                JSONObject data = dataOf(new HttpHelper().postJsonObject(ApiUrl.getUrlPostCoin(userData.accessToken),
                        params, null, null));
                handler.sendMessage(handler.obtainMessage(0, data != null ? 1 : 0));
            }
        }).start();
    }

    /**
     * The "data" object of an answer whose status is 1, else null.
     */
    private static JSONObject dataOf(JSONObject response) {
        if (response == null || response.optInt("status") != 1) {
            return null;
        }
        JSONObject data = response.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    private static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
