package com.galnovio.wonderfie.gui;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;

import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.log.Logger;

/**
 * The base of the app's screens: layout, action bar, in-app broadcasts, navigation and analytics.
 * Subclasses fill the hooks under the names they use.
 */
public class BaseActivity extends FragmentActivity
{
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int layoutId = getLayoutId();
		if (layoutId != 0)
		{
			setContentView(layoutId);
		}
		setupActionBar();
		initViews(savedInstanceState);
		initContent(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		registerActions(filter);
		if (filter.countActions() > 0)
		{
			receiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					onBroadcastReceived(intent);
				}
			};
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		}
	}

	private void setupActionBar()
	{
		ActionBar actionBar = getActionBar();
		if (actionBar == null)
		{
			return;
		}
		if (!isTitleBarVisible())
		{
			actionBar.hide();
			return;
		}
		String title = getTitleText();
		if (title != null)
		{
			actionBar.setTitle(title);
		}
		if (getSubtitle() != null)
		{
			actionBar.setSubtitle(getSubtitle());
		}
		actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
		initActionBar();
	}

	@Override
	protected void onDestroy()
	{
		if (receiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (getPageName() != null)
		{
			Logger.log(getClass(), "page start " + getPageName());
		}
	}

	@Override
	protected void onPause()
	{
		if (getPageName() != null)
		{
			Logger.log(getClass(), "page end " + getPageName());
		}
		super.onPause();
	}

	/** The action bar's up button returns to the parent screen named in the extras, else closes. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			String parent = getIntent().getStringExtra(ArgumentFragment.KEY_PARENT);
			if (!TextUtils.isEmpty(parent))
			{
				Intent intent = new Intent().setClassName(this, parent);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected int getLayoutId()
	{
		return 0;
	}

	protected void initViews(Bundle savedInstanceState)
	{
	}

	protected void initContent(Bundle savedInstanceState)
	{
	}

	protected void initActionBar()
	{
	}

	protected String getTitleText()
	{
		return null;
	}

	protected String getSubtitle()
	{
		return null;
	}

	/** The screen's name for analytics; null for none. */
	protected String getPageName()
	{
		return null;
	}

	protected boolean isTitleBarVisible()
	{
		return true;
	}

	/** Whether the action bar shows the up arrow; a screen that wants it says so. */
	protected boolean isBackEnabled()
	{
		return false;
	}

	/** Adds the in-app broadcasts this screen receives in {@link #onBroadcastReceived(Intent)}. */
	protected void registerActions(IntentFilter filter)
	{
	}

	protected void onBroadcastReceived(Intent intent)
	{
	}

	protected final void addAction(String action, IntentFilter filter)
	{
		filter.addAction(action);
	}

	public void openActivity(Class<?> cls)
	{
		openActivity(null, cls);
	}

	public void openActivity(ArgumentFragment argument, Class<?> cls)
	{
		openActivity(argument, cls.getName());
	}

	public void openActivity(ArgumentFragment argument, String className)
	{
		if (argument == null)
		{
			argument = new ArgumentFragment();
		}
		startActivity(argument.toIntent(this, className));
	}

	/** Opens the next screen in place of this one. */
	public void navigate(ArgumentFragment argument, Class<?> cls)
	{
		openActivity(argument, cls);
		finish();
	}

	public void launchForResult(Class<?> cls, int requestCode)
	{
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	/** Opens the screen of the action name for the request's result, with its extras. */
	public void runAction(com.galnovio.wonderfie.action.ActionRequest request, String actionName)
	{
		Intent intent = new Intent(actionName).setPackage(getPackageName());
		if (request.getExtras() != null)
		{
			intent.putExtras(request.getExtras());
		}
		startActivityForResult(intent, request.getRequestCode());
	}

	/** Opens the system's print services (cloud print among them). */
	public void openCloudPrint()
	{
		startActivity(new Intent(Settings.ACTION_PRINT_SETTINGS));
	}

	public void trackEvent(int eventRes)
	{
		Logger.log(getClass(), "event " + getString(eventRes));
	}

	public void trackEventWithLabel(int eventRes, String label)
	{
		Logger.log(getClass(), "event " + getString(eventRes) + " " + label);
	}
}
