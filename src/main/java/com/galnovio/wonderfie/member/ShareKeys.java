package com.galnovio.wonderfie.member;

/** The app keys of the sign-in and sharing channels; an empty key switches its channel off (none is set in this build). */
public final class ShareKeys {
    public static final String GOOGLE_KEY = "";
    public static final String TWITTER_KEY = "";
    public static final String WEIBO_KEY = "";
    public static final String QQ_KEY = "";
    public static final String LINKEDIN_KEY = "";
    public static final String QQ_APP_ID = "";
    public static final String WECHAT_APP_ID = "";
    public static final String WECHAT_APP_SECRET = "";
    public static final String WEIBO_APP_KEY = "";
    public static final String WEIBO_REDIRECT_URL = "";
    public static final String TWITTER_CONSUMER_KEY = "";
    public static final String TWITTER_CONSUMER_SECRET = "";
}
