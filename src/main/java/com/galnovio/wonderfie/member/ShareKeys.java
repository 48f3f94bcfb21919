package com.galnovio.wonderfie.member;

import com.galnovio.wonderfie.util.ConfigReader;

/**
 * The app keys of the sign-in and sharing channels, read from the "Share" section of the app's
 * settings; an empty key switches its channel off (the shipped settings leave them empty).
 */
public final class ShareKeys {
    public static String GOOGLE_KEY = key("google_key");
    public static String TWITTER_KEY = key("twitter_key");
    public static String WEIBO_KEY = key("weibo_key");
    public static String QQ_KEY = key("qq_key");
    public static String LINKEDIN_KEY = key("linkedin_key");
    public static String QQ_APP_ID = key("qq_app_id");
    public static String WECHAT_APP_ID = key("wechat_app_id");
    public static String WECHAT_APP_SECRET = key("wechat_app_secret");
    public static String WEIBO_APP_KEY = key("weibo_app_key");
    public static String WEIBO_REDIRECT_URL = key("weibo_redirect_url");
    public static String TWITTER_CONSUMER_KEY = key("twitter_consumer_key");
    public static String TWITTER_CONSUMER_SECRET = key("twitter_consumer_secret");
    public static String INSTAGRAM_CLIENT_ID = key("instagram_client_id");
    public static String INSTAGRAM_REDIRECT_URL = key("instagram_redirect_url");

    private static String key(String name) {
        return ConfigReader.getInstance().getValue("Share", name);
    }
}
