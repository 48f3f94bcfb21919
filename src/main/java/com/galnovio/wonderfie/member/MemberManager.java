package com.galnovio.wonderfie.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in member: the login/register answer is kept whole under USER_KEY in prefs "data"
 * (its "logininfo" is the session, its "meminfo" the member's fields); logged in while a session is kept.
 */
public final class MemberManager {
    public static final String USER_KEY = "member";

    private static MemberManager instance;

    public static synchronized MemberManager getInstance() {
        if (instance == null) {
            instance = new MemberManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private JSONObject getUser() {
        try {
            return new JSONObject(prefs().getString(USER_KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public String getUserCacheKey() {
        return USER_KEY;
    }

    public void saveCache(String key, String json) {
        prefs().edit().putString(key, json).commit();
    }

    /** Replaces the stored member fields with the server's "meminfo". */
    public void saveMemberInfo(String memberInfo) {
        try {
            JSONObject user = getUser();
            user.put("meminfo", new JSONObject(memberInfo));
            saveCache(USER_KEY, user.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Forgets the member on this device. */
    public void logout() {
        prefs().edit().remove(USER_KEY).commit();
    }

    /** The session the server gave at login; sent with every request. */
    public String getLoginInfo() {
        return CommonUtils.optString(getUser(), "logininfo", "");
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getLoginInfo());
    }

    /** A field of the member's info ("userid", "name", "photo", ...), "" when not set. */
    public String getString(String key) {
        return CommonUtils.optString(getUser().optJSONObject("meminfo"), key, "");
    }

    public String getUserId() {
        return getString("userid");
    }

    /** The member's number, "" for a guest (rows filed under "" belong to no member). */
    public String getMemSeq() {
        return getString("mem_seq");
    }
}
