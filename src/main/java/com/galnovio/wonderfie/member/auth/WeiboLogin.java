/*
 * Signs in to Weibo through the SDK's SSO handler and loads the user's profile with the saved
 * token. The token, its expiry and the uid are kept in the data preferences under sina_ keys;
 * WeiboLoginListener writes them after a successful authorization and loadSavedToken reads them
 * back. login skips authorization while the saved token is still valid. Otherwise the host
 * activity must forward onActivityResult so ssoHandler can complete the flow.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.remote.HttpRequest;
import com.galnovio.wonderfie.util.ConfigReader;
import com.galnovio.wonderfie.util.Callback;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONObject;

public final class WeiboLogin {
	
	private SsoHandler ssoHandler;
	
	/**
	 * Missing preference values give an empty token and uid and an expiry of 0.
	 */
	private static Oauth2AccessToken loadSavedToken(){
		Oauth2AccessToken mAccessToken = new Oauth2AccessToken();
		SharedPreferences sharedPreferences = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
		mAccessToken.setToken(sharedPreferences.getString("sina_token", ""));
		mAccessToken.setExpiresTime(sharedPreferences.getLong("sina_expiresTime", 0));
		mAccessToken.setUid(sharedPreferences.getString("sina_uid", ""));
		return mAccessToken;
	}
	
	public JSONObject fetchUserInfo(){
		Oauth2AccessToken mAccessToken = loadSavedToken();
		// Only a session the SDK reports as valid is queried; otherwise the method returns null
		// without a request.
		if(mAccessToken.isSessionValid()){
			StringBuffer url = new StringBuffer(ConfigReader.getInstance().getValue("Api", "weibo")+"/2/users/show.json?");
			url.append("&source=").append(ShareKeys.WEIBO_APP_KEY);
			url.append("&access_token=").append(mAccessToken.getToken());
			url.append("&uid=").append(
					java.lang.Long.parseLong(mAccessToken.getUid()));
			try{
				HttpRequest request = new HttpRequest(url.toString());
				request.execute();
				Logger.log(getClass(), "status:" + request.getStatusCode());
				// Returns null on a failed request or on an exception inside the try, including
				// invalid JSON; the status code is logged either way.
				if(!request.isFailed()){
					String responseText = request.getResponseText();
					JSONObject data = new JSONObject(responseText);
					return data;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void onActivityResult(int requestCode, int responseCode,	Intent data) {
		// Ignored until login has started an SSO flow and set ssoHandler.
		if(ssoHandler!=null)ssoHandler.authorizeCallBack(requestCode, responseCode, data);
	}
	
	public void login(Activity activity, Callback callback) {
		Oauth2AccessToken mAccessToken = loadSavedToken();
		if(mAccessToken.isSessionValid()){
			// With a valid saved token the callback gets two nulls right away and no SSO flow
			// starts.
			callback.onResult(null, null);
		}else{
			AuthInfo authInfo = new AuthInfo(activity, ShareKeys.WEIBO_APP_KEY, ShareKeys.WEIBO_REDIRECT_URL, "");
			ssoHandler = new SsoHandler(activity, authInfo);
			ssoHandler.authorize(new WeiboLoginListener(this, activity, callback));
		}
	}
}
