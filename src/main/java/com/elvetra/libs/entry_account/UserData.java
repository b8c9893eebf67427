package com.elvetra.libs.entry_account;

import android.content.Context;

import com.elvetra.libs.common.PreferenceUtils;

/**
 * The signed-in user's profile, stored with Gson under "__PREFS_OBJECT_USER__".
 */
public class UserData {
    public String avatarLink, fullname, email, location, birthday, mobile, userName, userId;
    /** 0 male, 1 female, 2 other. */
    public int gender;
    /** 0 not logged in yet, 1 logged in at the server, 2 signed out. */
    public int userStatus;
    /** 1 Facebook, 2 Google, 3 username and password. */
    public int providerType;
    /** Given by the server at login; every other account request carries it. */
    public String accessToken;

    public UserData(String userId, String name, String email, String birthday, int gender,
                    int providerType, String photoUrl, int userStatus) {
        this.userId = userId;
        this.fullname = name;
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
        this.providerType = providerType;
        this.avatarLink = photoUrl;
        this.userStatus = userStatus;
    }

    /**
     * The Facebook profile picture of a Facebook user id.
     */
    public static String getFacebookAvatar(String fbUserId) {
        return "https://graph.facebook.com/" + fbUserId + "/picture?type=large";
    }

    /**
     * The stored user, or null when nobody has signed in on this device.
     */
    public static UserData getUserData(Context context) {
        return (UserData) PreferenceUtils.getObject(context, "__PREFS_OBJECT_USER__", UserData.class);
    }
}
