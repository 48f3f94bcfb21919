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
	public void onComplete(Object arg0) {
		Toast.makeText(activity, Strings.shareSuccess,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(UiError arg0) {
		// The failed text and arg0.b are joined with no separator. Both error and success toasts
		// use LENGTH_LONG.
		String str = "";
		str += WFApp.getInstance().getString(Strings.failed);
		str += arg0.b;
		Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
	}
}
