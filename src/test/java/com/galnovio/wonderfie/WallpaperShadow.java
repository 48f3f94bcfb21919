package com.galnovio.wonderfie;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper: a plain one, as every device has. Replaces Robolectric's own wallpaper
 * shadow, which does not load on SDK 35 (it names a class of SDK 36).
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow
{
	@Implementation
	protected void __constructor__(IWallpaperManager service, Context context, Handler handler)
	{
	}

	@Implementation
	protected Drawable getDrawable()
	{
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(90, 140, 110));
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
	}
}
