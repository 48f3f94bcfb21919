/*
 * Click handler for a gift link in the home menu. It puts the url under the key "url" in an
 * ArgumentFragment's extras, opens GiftActivity through the menu fragment, and records the
 * stat_gift event.
 */
package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.view.View;

import com.galnovio.res.StringRes;
import com.galnovio.wonderfie.base.ArgumentFragment;

/**
 * 打开赠品的点击监听器
 */
final class GiftLinkClickListener implements View.OnClickListener
{
	final HomeMenuFragment holder;
	final String url;

	GiftLinkClickListener(HomeMenuFragment holder, String url)
	{
		this.holder = holder;
		this.url = url;
	}

	@Override
	public final void onClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		ArgumentFragment fragment= new ArgumentFragment();
		fragment.setExtras(bundle);
		holder.openActivity(fragment, GiftActivity.class);
        holder.trackEvent(StringRes.stat_gift);
	}
}
