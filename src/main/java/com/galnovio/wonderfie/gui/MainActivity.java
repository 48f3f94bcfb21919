package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.galnovio.R;
import com.galnovio.wonderfie.remote.AppConfig;

/**
 * The splash: cleans the caches, shows the loading picture of the server's config when it is ready
 * (a tap opens its gift page), and opens Home after a timeout or the splash animation.
 */
public class MainActivity extends BaseActivity
{
	static final long SPLASH_MILLIS = 3000;

	private final Handler handler = new Handler();

	@Override
	protected final int getLayoutId()
	{
		return R.layout.main_activity;
	}

	@Override
	protected final boolean isTitleBarVisible()
	{
		return false;
	}

	@Override
	protected final void initViews(Bundle savedInstanceState)
	{
		new Thread(new StartupCleanupTask(this)).start();
		new Thread(new CacheCleanupTask(this)).start();

		ImageView splash = (ImageView) findViewById(R.id.splash_image);
		AppConfig config = AppConfig.getInstance();
		if (config.isLoadingImageReady())
		{
			splash.setImageBitmap(config.getLoadingBitmap());
			Runnable timeout = new RedirectToHomeTask(this);
			splash.setOnClickListener(new GiftRedirectClickListener(this, handler, timeout,
					config.getLoadingUrl()));
			handler.postDelayed(timeout, SPLASH_MILLIS);
		}
		else
		{
			Animation animation = new AlphaAnimation(0.3f, 1f);
			animation.setDuration(SPLASH_MILLIS);
			animation.setAnimationListener(new RedirectAnimationListener(this));
			splash.startAnimation(animation);
		}
	}
}
