package com.galnovio.wonderfie;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: the context singleton and the app-wide services that every screen uses.
 */
public class WFApp extends Application
{
	private static WFApp instance;

	private ProgressDialog progressDialog;
	private Activity mainActivity;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		ImageLoader.loader();
	}

	public static WFApp getInstance()
	{
		return instance;
	}

	public static Context getContext()
	{
		return instance;
	}

	/** Resource id by type and name, 0 when there is none. */
	public int getResourceId(String type, String name)
	{
		return getResources().getIdentifier(name, type, getPackageName());
	}

	/** Shows the one progress dialog of the app, replacing one already shown. */
	public void showProgress(Activity activity, String message, boolean cancelable)
	{
		dismissProgress();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void dismissProgress()
	{
		if (progressDialog != null)
		{
			try
			{
				progressDialog.dismiss();
			}
			catch (RuntimeException e)
			{
				// the window of its activity is gone
			}
			progressDialog = null;
		}
	}

	/** In-app broadcast; the base activities and fragments register their receivers with the same manager. */
	public void sendAction(String action, Bundle extras)
	{
		Intent intent = new Intent(action);
		if (extras != null)
		{
			intent.putExtras(extras);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/** Empties the app's cache folder. */
	public static void trimCache()
	{
		AppStorage.deleteContents(instance.getCacheDir());
	}

	public static String formatTime(long time)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}

	public static void showNetworkError()
	{
		Toast.makeText(instance, "Network unavailable", Toast.LENGTH_SHORT).show();
	}

	/** The area code the member chose; empty when none is set (callers fall back to the SIM's). */
	public String getAreaCode()
	{
		return getSharedPreferences("data", Context.MODE_PRIVATE).getString("AreaCode", "");
	}

	/** The server refused the login (RetCode 999). */
	public void onLoginInvalid()
	{
		MemberManager.getInstance().logout();
		sendAction("com.galnovio.wonderfie.action.login.invalid", null);
	}

	public void setMainActivity(Activity activity)
	{
		mainActivity = activity;
	}
}
