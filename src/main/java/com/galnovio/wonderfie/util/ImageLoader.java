package com.galnovio.wonderfie.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.c.a.b.a.ImageSize;
import com.galnovio.wonderfie.WFApp;

import java.io.File;

/**
 * Decodes pictures from a file path, a drawable id (Integer) or a URL; a URL is kept in the base folder
 * under the hash of its text, so a file put there under that name is shown without a download.
 */
public class ImageLoader
{
	private String baseDir;
	private Drawable defaultImage;

	public ImageLoader()
	{
		this(AppStorage2.getImageDir(), null);
	}

	public ImageLoader(String baseDir, Drawable defaultImage)
	{
		this.baseDir = baseDir;
		this.defaultImage = defaultImage;
	}

	public ImageLoader(Drawable defaultImage)
	{
		this(AppStorage2.getImageDir(), defaultImage);
	}

	public Bitmap load(Object src)
	{
		return loadScaledBitmap(src, null);
	}

	/** The picture, sampled down to about the size when one is given; null when it can't be had. */
	public Bitmap loadScaledBitmap(Object src, ImageSize size)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (size != null)
		{
			options.inJustDecodeBounds = true;
			decode(src, options);
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= size.getWidth()
					&& options.outHeight / (options.inSampleSize * 2) >= size.getHeight())
			{
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		return decode(src, options);
	}

	private Bitmap decode(Object src, BitmapFactory.Options options)
	{
		if (src instanceof Integer)
		{
			return BitmapFactory.decodeResource(WFApp.getInstance().getResources(), (Integer) src, options);
		}
		String path = String.valueOf(src);
		if (URLUtil.isNetworkUrl(path))
		{
			path = baseDir + CommonUtils.hashBytes(path.getBytes());
			if (!new File(path).exists() && !AppStorage2.download(String.valueOf(src), path))
			{
				return null;
			}
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/** Shows the picture in the view once it is loaded (the default picture until then, or if it fails); the callback gets it as msg.obj. */
	public void load(final String src, final ImageView view, final ImageSize size, final Callback callback)
	{
		if (defaultImage != null)
		{
			view.setImageDrawable(defaultImage);
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = loadScaledBitmap(src, size);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (bitmap != null)
						{
							view.setImageBitmap(bitmap);
						}
						if (callback != null)
						{
							callback.onResult(null, Message.obtain(null, 0, bitmap));
						}
					}
				});
			}
		}).start();
	}

	public void display(String src, ImageView view)
	{
		load(src, view, null, null);
	}
}
