/*
 * Builds the account, coin and backup endpoint URLs from one fixed base. Each builder puts
 * access_token first in the query string, and only getUrlBackupGetData adds further parameters or
 * encodes any of them.
 */
package com.elvetra.libs.entry_account;

import com.elvetra.libs.common.AppLog;

import java.net.URLEncoder;

public class ApiUrl {
    /**
     * Every endpoint is built from URL_PREFIX, so changing the host or API version there moves all
     * of them at once.
     */
    public static final String
            URL_PREFIX = "https://api.app.example/v2",
            URL_SIGUP = URL_PREFIX + "/user/signup",
            URL_LOGIN_NORMAL = URL_PREFIX + "/user/login",
            URL_LOGIN_SOCIAL = URL_PREFIX + "/user/social",
            URL_GET_COIN = URL_PREFIX + "/user/get-coin",
            URL_POST_COIN = URL_PREFIX + "/user/post-coin",
            URL_LOGOUT = URL_PREFIX + "/user/logout",
            URL_GET_DATA = URL_PREFIX + "/user/get-data",
            URL_POST_AVATAR = URL_PREFIX + "/user/upload-avatar",
            URL_POST_DATA = URL_PREFIX + "/user/post-data",
            URL_BACKUP_POST_DATA = URL_PREFIX + "/backup/post-data",
            URL_BACKUP_GET_DATA = URL_PREFIX + "/backup/get-data";

    public static String getUrlPostCoin(String access_token) {
        // The token is inserted as given, so it must already be safe to place in a query string;
        // the same holds for every builder here.
        return URL_POST_COIN + "?access_token=" + access_token;
    }

    public static String getUrlGetCoin(String access_token) {
        return URL_GET_COIN + "?access_token=" + access_token;
    }

    public static String getUrlLogout(String access_token) {
        return URL_LOGOUT + "?access_token=" + access_token;
    }

    public static String getUrlGetData(String access_token) {
        return URL_GET_DATA + "?access_token=" + access_token;
    }

    public static String getUrlPostData(String access_token) {
        return URL_POST_DATA + "?access_token=" + access_token;
    }

    public static String getUrlBackupPostData(String access_token) {
        return URL_BACKUP_POST_DATA + "?access_token=" + access_token;
    }

    public static String getUrlBackupGetData(String access_token, String appId, String version) {
        try {
            // Only appId is URL-encoded as UTF-8, while access_token and version are inserted
            // unchanged.
            return URL_BACKUP_GET_DATA + "?access_token=" + access_token
                    + "&app_id=" + URLEncoder.encode(appId, "UTF-8")
                    + "&version=" + version;
        } catch (Exception e) {
            // Any exception, such as a null appId reaching URLEncoder.encode, is logged and the
            // method returns null, so callers must check the result for null.
            AppLog.logDebug("Error", e.toString());
        }
        return null;
    }

    public static String getUrlPostAvatar(String access_token) {
        return URL_POST_AVATAR + "?access_token=" + access_token;
    }
}
