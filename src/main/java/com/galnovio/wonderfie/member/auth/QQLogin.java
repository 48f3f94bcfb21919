/*
 * Wraps the Tencent SDK for QQ login and for sharing to QQ and Qzone. Each call creates a Tencent
 * instance for the app id, and login and the share methods keep their listener in a field. The
 * host activity must forward results to onActivityResult, which hands the returned Intent to
 * Tencent.handleResultData together with the matching listener. The share bundles differ in
 * req_type and in imageUrl, which is a single string for QQ and a one-item list for Qzone.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.util.Callback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public final class QQLogin {
	
	private IUiListener loginListener;
	private IUiListener shareListener;
		
	public void onActivityResult(int requestCode, int responseCode,	Intent data) {
		// Login results are handled only for request code 10100 with response code 10101, and
		// share results only for 10103 with RESULT_OK; any other combination is dropped, so the
		// listener gets no callback.
		if (requestCode == 10100) {
			if (responseCode == 10101) {
				Tencent.handleResultData(data, loginListener);
			}
		} else if (requestCode == 10103) {
			if (responseCode == Activity.RESULT_OK) {
				Tencent.handleResultData(data, shareListener);
			}
		}
	}
	
	/**
	 * With a valid session the callback is called at once with two nulls and no listener is built;
	 * otherwise the SDK login runs with scope all and finishes in QQLoginListener.
	 */
	public void login(Activity activity, Callback callback) {
		Tencent tencent = Tencent.createInstance(
				ShareKeys.QQ_APP_ID, activity);
		if (!tencent.isSessionValid()) {
			loginListener = new QQLoginListener(QQLogin.this, activity, callback);
			tencent.login(activity, "all", loginListener);
		} else {
			// 已经有授权
			callback.onResult(null, null);
		}
	}
	
	/**
	 * Each call overwrites shareListener, so onActivityResult delivers a result only to the most
	 * recent share's listener.
	 */
	private IUiListener createListener(Activity activity){
		shareListener = new QQActionListener(this, activity);
		return shareListener;
	}
	
	/**
	 * Shares a local file by path; QQ shares also send the app name and cflag 0.
	 */
	public void shareImage(Activity activity, String imagePath) {
		Tencent tencent = Tencent.createInstance(
				ShareKeys.QQ_APP_ID, activity);
		Bundle bundle = new Bundle();
		bundle.putString("imageLocalUrl", imagePath);
		bundle.putInt("req_type", 5);
		bundle.putString("appName", WFApp.getInstance().getString(Strings.app_name));
		bundle.putInt("cflag", 0);
		tencent.shareToQQ(activity, bundle,	createListener(activity));
	}
	
	public void shareWebpage(Activity activity, String title, String summary,
			String targetUrl, String imageUrl) {
		Tencent tencent = Tencent.createInstance(
				ShareKeys.QQ_APP_ID, activity);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("summary", summary);
		bundle.putString("imageUrl", imageUrl);
		bundle.putInt("req_type", 1);
		bundle.putString("appName", WFApp.getInstance().getString(Strings.app_name));
		bundle.putInt("cflag", 0);
		tencent.shareToQQ(activity, bundle, createListener(activity));
	}
	
	/**
	 * Unlike the QQ shares, the Qzone bundles set no appName or cflag.
	 */
	public void shareImageToQzone(Activity activity, String imageUrl) {
		Tencent tencent = Tencent.createInstance(
				ShareKeys.QQ_APP_ID, activity);
		Bundle bundle = new Bundle();
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(imageUrl);
		bundle.putStringArrayList("imageUrl", arrayList);
		bundle.putInt("req_type", 5);
		tencent.shareToQzone(activity, bundle, createListener(activity));
	}
	
	public void shareToQzone(Activity activity, String title, String summary,
			String targetUrl, String imageUrl) {
		Tencent tencent = Tencent.createInstance(
				ShareKeys.QQ_APP_ID, activity);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("summary", summary);
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(imageUrl);
		bundle.putStringArrayList("imageUrl", arrayList);
		bundle.putInt("req_type", 1);
		tencent.shareToQzone(activity, bundle, createListener(activity));
	}

}
