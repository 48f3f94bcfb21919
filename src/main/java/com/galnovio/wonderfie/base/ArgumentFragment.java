package com.galnovio.wonderfie.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * What a screen hands to the next one: the extras, and the screen that "up" returns to.
 */
public class ArgumentFragment
{
	/** The extra that names the parent screen's class. */
	public static final String KEY_PARENT = "ParentActivity";
	private static final String HOME = "com.galnovio.wonderfie.gui.HomeActivity";

	private Bundle extras;
	private String parent;

	public void setExtras(Bundle extras)
	{
		this.extras = extras;
	}

	public void setParent(Class<?> parent)
	{
		this.parent = parent.getName();
	}

	public void setParentHome()
	{
		parent = HOME;
	}

	/** The intent that opens the named screen with these arguments. */
	public Intent toIntent(Context context, String className)
	{
		Intent intent = new Intent();
		intent.setClassName(context, className);
		if (extras != null)
		{
			intent.putExtras(extras);
		}
		if (parent != null)
		{
			intent.putExtra(KEY_PARENT, parent);
		}
		return intent;
	}
}
