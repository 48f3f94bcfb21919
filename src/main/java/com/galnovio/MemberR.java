package com.galnovio;

/**
 * The member screens' resources, aliases of R.
 */
public final class MemberR
{
	public static final class layout
	{
		public static final int activity_gift = R.layout.activity_gift;
	}

	public static final class id
	{
		public static final int gift_container = R.id.gift_container;
	}

	public static final class string
	{
		public static final int gift_title = R.string.gift_title;
		public static final int gift_page = R.string.gift_page;
	}
}
