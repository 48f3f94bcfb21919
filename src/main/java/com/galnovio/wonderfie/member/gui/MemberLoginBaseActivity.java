package com.galnovio.wonderfie.member.gui;

import com.galnovio.wonderfie.gui.BaseActivity;

/**
 * The base of the screens that know the member: they can ask for a login and hear of its success.
 */
public class MemberLoginBaseActivity extends BaseActivity
{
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

	/** Opens the login. */
	public void showLogin()
	{
	}
}
