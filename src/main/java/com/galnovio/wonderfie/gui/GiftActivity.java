/*
 * Shows the gift page in a GiftFragment on a screen that requires login. On a fresh start, the
 * intent extras gain a "jsInterface" entry naming GiftJs and are given to a new fragment attached
 * under the tag "gift". After recreation, the existing fragment is found by that tag instead.
 * Login success is forwarded to the fragment's GiftJs, and back presses are offered to the
 * fragment first.
 */
package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnovio.MemberR;
import com.galnovio.wonderfie.member.gui.MemberLoginBaseActivity;

/**
 * GUI:礼物
 * 
 */
public class GiftActivity extends MemberLoginBaseActivity {

	private GiftFragment giftFragment = null;

	@Override
	protected final int getLayoutId() {
		return MemberR.layout.activity_gift;
	}

	@Override
	protected final String getTitleText() {
		return getString(MemberR.string.gift_title);
	}

	@Override
	protected final String getPageName() {
		return getString(MemberR.string.gift_page);
	}

	@Override
	protected final boolean isLoginRequired() {
		return true;
	}

	@Override
	protected final void initViews(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// After recreation the fragment manager has already restored the fragment, so it is
			// looked up by tag rather than added a second time.
			giftFragment = (GiftFragment) getSupportFragmentManager().findFragmentByTag("gift");
		} else {
			Bundle extras = getIntent().getExtras();
			extras.putString("jsInterface", "com.galnovio.wonderfie.gui.GiftJs");
			giftFragment = new GiftFragment();
            giftFragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction()
				.replace(MemberR.id.gift_container, giftFragment, "gift")
				.commit();
		}
		// The listener is set on both paths, because a restored fragment does not keep the one
		// from the previous instance.
		giftFragment.setListener(new GiftResultListener(this));
	}

	@Override
	public final void onLoginSuccess() {
		if (giftFragment != null) {
			GiftJs giftJs = (GiftJs) giftFragment.getJsInterface();
			if (giftJs != null) {
				giftJs.afterLogin();
			}
		}
	}

	/** The page's title, handed on by the fragment, becomes the screen's title. */
	final void handleResult(String title) {
		// An empty title, or a screen without an action bar, leaves the current title unchanged.
		if (!TextUtils.isEmpty(title) && getActionBar() != null) {
			getActionBar().setTitle(title);
		}
	}

	@Override
	public void onBackPressed() {
		// The activity closes only when there is no fragment or the fragment does not handle the
		// back press itself.
		if (null == giftFragment || !giftFragment.handleBackPressed()) {
			super.onBackPressed();
		}
	}
}
