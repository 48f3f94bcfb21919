/*
 * Runs social login for one activity and hands the outcome to the caller's Callback. Each
 * loginWith method stores its callback in one shared field, so starting a new login replaces
 * whoever would receive an earlier one. It then starts a provider object with a provider-specific
 * callback, or for a Facebook user already at hand and for WeChat codes it runs a task on a new
 * thread. notifyResult and the two helpers that call it dismiss the loading indicator on the UI
 * thread and pass the ApiResult to the callback. The activity must forward onActivityResult so QQ,
 * Weibo and Google+ can finish.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.model.GraphUser;
import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.member.social.ui.InstagramAuthDialog;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.member.MemberApi;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.remote.ResponseParser;
import com.galnovio.wonderfie.util.Callback;
import com.tencent.mm.sdk.openapi.SendAuth;

/**
 * 
 * 控制社交登录的流程。<br />
 */
public final class SocialLoginManager {
	
	Activity activity;
	QQLogin qq;
	WeiboLogin weibo;
	GooglePlusLogin googlePlus;
	private Callback callback;
	
	public SocialLoginManager(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Dismisses loading even when no callback is set; the first Message argument is always null
	 * and the ApiResult sits in the second one's obj.
	 */
	void notifyResult(ApiResult result){
		activity.runOnUiThread(new DismissLoadingRunnable(this));
		if(callback!=null){
			Message apiResult = new Message();
			apiResult.obj = result;
			callback.onResult(null, apiResult);
		}
	}
	
	/** Reports "login failed": the provider gave no user. */
	void notifyLoginFailed() {
		notifyResult(ResponseParser.buildErrorResult(WFApp.getInstance().getString(Strings.login_failed)));
	}

	/** Registers the provider's user with the app server (which logs the member in) and reports the result. */
	void registerAndNotify(String userId, String name, String gender, String email, String birthday, String iconUrl) {
		// Calls registerSocial on the calling thread with the profile fields and the current user
		// cache key, then reports what it returns.
		notifyResult(MemberApi.registerSocial(userId, name, gender, email, birthday, iconUrl,
				MemberManager.getInstance().getUserCacheKey()));
	}

	/**
	 * Does not set callback; returns silently when WeChat is unavailable, since isWeChatAvailable
	 * has already shown a dialog.
	 */
	public void loginWeChat() {
		WeChatHelper wechat = new WeChatHelper();
		if (!wechat.isWeChatAvailable(activity)) {
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "fiedora_wechat_login";
		// Sends through the static api that isWeChatAvailable has just created and registered.
		WeChatHelper.api.sendReq(req);
	}

	/**
	 * 处理社交登录返回码
	 * @param requestCode {@link Activity#startActivityForResult(Intent, int)}的requestCode
	 * @param responseCode {@link Activity#setResult(int)}的responseCode
	 * @param data {@link Activity#setResult(int, Intent)}的data
	 */
	public void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		// Every provider created so far gets each result and filters by request code itself;
		// providers from earlier logins stay set, so more than one may see the same result.
		if(qq!=null)qq.onActivityResult(requestCode, responseCode, data);
		if(weibo!=null)weibo.onActivityResult(requestCode, responseCode, data);
		if(googlePlus!=null)googlePlus.onActivityResult(requestCode, responseCode);
	}
	
	public void loginWithFacebook(final Callback callback) {
		this.callback = callback;
		final FacebookLogin provider = new FacebookLogin();
		provider.login(activity, new FacebookLoginCallback(this, provider));
	}
	
	public void loginWithFacebook(final Callback callback, final GraphUser user) {
		this.callback = callback;
		// Loading is dismissed before the task starts, and notifyResult dismisses it again when
		// the result is reported.
		dismissLoading();
		Thread t = new Thread(new FacebookLoginTask(this, user));
		t.start();
	}
	
	public void loginWithCode(final String code, Callback callback){
		// An empty or null code reports failure to this callback at once.
		this.callback = callback;
		if(TextUtils.isEmpty(code)){
			ApiResult apiResult = ResponseParser.buildErrorResult(WFApp.getInstance().getString(Strings.login_failed));
			notifyResult(apiResult);
		}else{
			dismissLoading();
			Thread t = new Thread(new WeChatLoginTask(this, code));
			t.start();
		}
	}
	
	public void dismissLoading(){
		activity.runOnUiThread(new DismissLoadingRunnable(this));
	}
	
	public void loginWithGooglePlus(Callback callback) {
		this.callback = callback;
		// A new provider replaces any earlier one, so forwarded results reach only the latest
		// Google+ attempt.
		googlePlus = new GooglePlusLogin();
		googlePlus.login(activity, new GooglePlusLoginCallback(this));
	}
	
	public void loginWithWeibo(Callback callback) {
		Logger.debug(getClass(), "loginSina");
		this.callback = callback;
		weibo = new WeiboLogin();
		weibo.login(activity, new WeiboLoginCallback(this));
	}
	
	public void loginWithQQ(Callback callback){
		this.callback = callback;
		qq = new QQLogin();
		qq.login(activity, new QQLoginCallback(this));
	}
	
	public void loginWithInstagram(Callback callback){
		this.callback = callback;
		InstagramLogin instagramLogin = new InstagramLogin();
		Activity activity = this.activity;
		InstagramLoginCallback instagramCallback = new InstagramLoginCallback(this, instagramLogin);
		new InstagramAuthDialog(activity, instagramCallback).show();
	}
}
