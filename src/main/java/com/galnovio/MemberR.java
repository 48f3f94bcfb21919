/*
 * Groups the gift and feedback screens' ids into nested layout, id, menu and string classes named
 * like R's own. Each field holds the same int as the R field of that name, so
 * MemberR.id.action_send equals R.id.action_send.
 */
package com.galnovio;

/**
 * The member screens' resources, aliases of R.
 */
public final class MemberR
{
	public static final class layout
	{
		public static final int activity_gift = R.layout.activity_gift;
		public static final int activity_feedback = R.layout.activity_feedback;
	}

	/**
	 * View ids for findViewById within these screens' layouts.
	 */
	public static final class id
	{
		public static final int gift_container = R.id.gift_container;
		public static final int feedback_image = R.id.feedback_image;
		public static final int feedback_content = R.id.feedback_content;
		public static final int action_send = R.id.action_send;
	}

	public static final class menu
	{
		public static final int feedback = R.menu.feedback;
	}

	public static final class string
	{
		public static final int gift_title = R.string.gift_title;
		public static final int gift_page = R.string.gift_page;
		public static final int feedback_title = R.string.feedback_title;
		public static final int feedback_page = R.string.feedback_page;
	}
}
