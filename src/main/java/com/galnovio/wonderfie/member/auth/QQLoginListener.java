/*
 * Handles the result of the QQ login flow started by QQLogin. On completion it calls the callback
 * with two nulls, skipping the call when callback is null and ignoring the SDK result. Cancel
 * shows the cancelled text and error shows the SDK message, each as a short toast, and neither
 * reaches the callback.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.Callback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQLoginListener implements IUiListener {

	final QQLogin owner;
	final Activity activity;
	final Callback callback;

	QQLoginListener(QQLogin owner, Activity activity, Callback callback) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public void onCancel() {
		Toast.makeText(activity,
				WFApp.getInstance().getString(Strings.cancelled),
				Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onComplete(Object result) {
		if(callback!=null)callback.onResult(null, null);
	}
	
	@Override
	public void onError(UiError error) {
		Toast.makeText(activity, "error:" + error.errorMessage,
				Toast.LENGTH_SHORT).show();
	}

}
