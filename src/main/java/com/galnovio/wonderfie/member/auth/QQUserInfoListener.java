/*
 * Receives the result of a QQ user-info request and passes it to a Callback. On completion it
 * wraps the open id, read from the Tencent instance's token at that moment, and the raw result in
 * two Message objects. On cancel or error it dismisses the app's progress indicator and shows a
 * short toast, and the callback is not called.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.Callback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

final class QQUserInfoListener implements IUiListener {
	
	final QQLogin owner;
	final Activity activity;
	final Callback callback;
	final Tencent tencent;

	QQUserInfoListener(QQLogin owner, Activity activity, Callback callback,
			Tencent tencent) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
		this.tencent = tencent;
	}
	
	@Override
	public void onCancel() {
		// Only cancel and error dismiss progress here; onComplete leaves the indicator as it is.
		WFApp.getInstance().dismissProgress();
		Toast.makeText(activity,
				WFApp.getInstance().getString(Strings.cancelled),
				Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onComplete(Object result) {
		if(callback!=null){
			// The first argument carries tencent.getQQToken().getOpenId() and the second the raw SDK result, each
			// as Message.obj. Nothing happens when callback is null.
			Message token = new Message();
			token.obj = tencent.getQQToken().getOpenId();
			Message userInfo = new Message();
			userInfo.obj = result;
			callback.onResult(token, userInfo);
		}
	}
	
	@Override
	public void onError(UiError error) {
		WFApp.getInstance().dismissProgress();
		Toast.makeText(activity, "error:" + error.errorMessage,
				Toast.LENGTH_SHORT).show();
	}
}
