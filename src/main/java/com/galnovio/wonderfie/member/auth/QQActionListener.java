/*
 * Reports the outcome of a QQ or Qzone share to the user: on completion a long toast with the
 * success text, on error the failed text followed by the SDK's error message, and nothing on
 * cancel. QQLogin creates one of these for each share call.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQActionListener implements IUiListener {

	final QQLogin owner;
	final Activity activity;

	QQActionListener(QQLogin owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object result) {
		Toast.makeText(activity, Strings.shareSuccess,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(UiError error) {
		// The failed text and error.errorMessage are joined with no separator. Both error and success toasts
		// use LENGTH_LONG.
		String text = "";
		text += WFApp.getInstance().getString(Strings.failed);
		text += error.errorMessage;
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
}
