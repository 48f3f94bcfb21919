package com.galnovio.wonderfie.member.gui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.gui.BaseFragment;
import com.galnovio.wonderfie.member.MemberManager;

/**
 * The base of the screens that know the member: they can ask for a login and hear of its success.
 * Their fragments show the login hint while nobody is logged in.
 */
public class MemberLoginBaseActivity extends BaseActivity
{
	private static final int REQUEST_LOGIN = 2014;
	private static final String ACTION_LOGIN_INVALID = "com.galnovio.wonderfie.action.login.invalid";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isLoginRequired() && !MemberManager.getInstance().isLoggedIn())
		{
			showLogin();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refreshLoginHints();
	}

	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		addAction(ACTION_LOGIN_INVALID, filter);
	}

	@Override
	protected void onBroadcastReceived(Intent intent)
	{
		super.onBroadcastReceived(intent);
		if (ACTION_LOGIN_INVALID.equals(intent.getAction()))
		{
			refreshLoginHints();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_LOGIN)
		{
			return;
		}
		if (resultCode == RESULT_OK)
		{
			refreshLoginHints();
			onLoginSuccess();
		}
		else if (isLoginRequired())
		{
			finish();
		}
	}

	/** Tells the fragments whether to show the login hint. */
	private void refreshLoginHints()
	{
		boolean loggedIn = MemberManager.getInstance().isLoggedIn();
		for (Fragment fragment : getSupportFragmentManager().getFragments())
		{
			if (fragment instanceof BaseFragment && fragment.isAdded())
			{
				if (loggedIn)
				{
					((BaseFragment) fragment).hideLoginHint();
				}
				else
				{
					((BaseFragment) fragment).showLoginHint();
				}
			}
		}
	}

	/** Whether the screen needs a logged-in member. */
	protected boolean isLoginRequired()
	{
		return false;
	}

	/** Called once the member has logged in from this screen. */
	public void onLoginSuccess()
	{
	}

	public void onVoteRefresh()
	{
	}

	/** Opens the login screen. */
	public void showLogin()
	{
		startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
	}
}
