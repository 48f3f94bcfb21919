package com.galnovio.wonderfie.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.log.Logger;

/**
 * The base of the app's fragments: layout, in-app broadcasts, navigation and analytics.
 */
public class BaseFragment extends Fragment
{
	private BroadcastReceiver receiver;
	private IntentFilter filter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		filter = new IntentFilter();
		registerActions(filter);
		if (filter.countActions() > 0)
		{
			receiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					handleBroadcast(intent);
				}
			};
			if (keepReceiverRegistered())
			{
				register();
			}
		}
	}

	private void register()
	{
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}

	private void unregister()
	{
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (receiver != null && !keepReceiverRegistered())
		{
			register();
		}
	}

	@Override
	public void onPause()
	{
		if (receiver != null && !keepReceiverRegistered())
		{
			unregister();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (receiver != null && keepReceiverRegistered())
		{
			unregister();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int layoutId = getLayoutId();
		return layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
	}

	protected int getLayoutId()
	{
		return 0;
	}

	protected void registerActions(IntentFilter filter)
	{
	}

	protected final void addAction(String action, IntentFilter filter)
	{
		filter.addAction(action);
	}

	protected void handleBroadcast(Intent intent)
	{
	}

	/** Whether the receiver stays registered from creation to destruction, or only while resumed. */
	protected boolean keepReceiverRegistered()
	{
		return false;
	}

	/** Shows the screen's data again. */
	public void refresh()
	{
	}

	/** Starts the screen over from its first item. */
	public void resetAndReload()
	{
	}

	/** Offered Back before its activity; true when it used it. */
	public boolean handleBackPressed()
	{
		return false;
	}

	/** Shows the app's progress dialog with the text. */
	public void showLoading(int textRes)
	{
		WFApp.getInstance().showProgress(getActivity(), getString(textRes), true);
	}

	public void showLoginHint()
	{
	}

	public void hideLoginHint()
	{
	}

	public void openActivity(ArgumentFragment argument, Class<?> cls)
	{
		if (argument == null)
		{
			argument = new ArgumentFragment();
		}
		startActivity(argument.toIntent(getActivity(), cls.getName()));
	}

	/** Opens a screen for a result that comes back to this fragment's onActivityResult. */
	public void launchForResult(Class<?> cls, int requestCode)
	{
		startActivityForResult(new Intent(getActivity(), cls), requestCode);
	}

	public void trackEvent(int eventRes)
	{
		Logger.log(getClass(), "event " + getString(eventRes));
	}
}
