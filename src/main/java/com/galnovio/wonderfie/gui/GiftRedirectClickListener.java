/*
 * Click handler that leaves the main activity for the gift page. It first removes the pending
 * timeout callback so that callback cannot run after the click. It then opens HomeActivity, then
 * GiftActivity with the url under the key "url", and finishes the main activity.
 */
package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galnovio.wonderfie.base.ArgumentFragment;

/**
 * 直接进入赠品界面的点击监听器，主活动将被结束
 */
final class GiftRedirectClickListener implements View.OnClickListener
{
	final MainActivity activity;
	final Handler handler;
	final Runnable timeoutRunnable;
	final String url;

	GiftRedirectClickListener(MainActivity activity, Handler handler, Runnable timeoutRunnable,
			String url)
	{
		this.activity = activity;
		this.handler = handler;
		this.timeoutRunnable = timeoutRunnable;
		this.url = url;
	}

	@Override
	public final void onClick(View v)
	{
		handler.removeCallbacks(timeoutRunnable);
		activity.openActivity(HomeActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		ArgumentFragment fragment = new ArgumentFragment();
		fragment.setExtras(bundle);
		activity.openActivity(fragment, GiftActivity.class);
		activity.finish();
	}
}
