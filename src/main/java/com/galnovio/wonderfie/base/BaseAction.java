package com.galnovio.wonderfie.base;

import android.app.Activity;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.remote.ResponseParser;

/**
 * Runs handle(id, params) off the UI thread, with the app's progress dialog when the params ask for it,
 * and hands the result to the listener on the UI thread.
 */
public abstract class BaseAction {
	protected final Activity activity;

	public BaseAction(Activity activity) {
		this.activity = activity;
	}

	/** The work itself; runs on a worker thread. */
	public abstract ApiResult handle(int actionId, ActionParams params);

	public void start(final int actionId, final ActionParams params, final ResultListener listener) {
		if (params.isShowProgress()) {
			WFApp.getInstance().showProgress(activity, activity.getString(R.string.member_progress),
					params.isCancelable());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A call that needs a member fails with the app's own message when nobody is logged in.
				final ApiResult result = params.isNeedLogin() && !MemberManager.getInstance().isLoggedIn()
						? ResponseParser.buildErrorResult(activity.getString(R.string.login_required))
						: handle(actionId, params);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (params.isShowProgress()) {
							WFApp.getInstance().dismissProgress();
						}
						if (listener != null && !activity.isFinishing()) {
							listener.onResult(result);
						}
					}
				});
			}
		}).start();
	}
}
