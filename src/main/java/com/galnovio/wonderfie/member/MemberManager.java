package com.galnovio.wonderfie.member;

import android.content.Context;

import com.galnovio.wonderfie.WFApp;

/**
 * The signed-in member. Only the member seq that the book stores file their rows under is here
 * yet; "" when nobody is signed in.
 */
public final class MemberManager
{
	private static final MemberManager instance = new MemberManager();

	public static MemberManager getInstance()
	{
		return instance;
	}

	public String getMemSeq()
	{
		return WFApp.getInstance().getSharedPreferences("member", Context.MODE_PRIVATE).getString("mem_seq", "");
	}
}
