package com.galnovio.wonderfie.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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

	/** Pictures named relative to baseDir, e.g. a book's folder. */
	public ImageLoader(String baseDir)
	{
		this(baseDir, null);
	}

	public void setBaseDir(String baseDir)
	{
		this.baseDir = baseDir;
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
	public void load(final Object src, final ImageView view, final ImageSize size, final Callback callback)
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

	/**
	 * Shows a picture: a drawable id may come as its decimal text (the bundled books' covers), and a
	 * relative name is taken in the base folder as it is now, since a caller may move it to the next
	 * book's folder before the load runs.
	 */
	public void display(Object src, ImageView view)
	{
		String text = String.valueOf(src);
		if (text.length() > 0 && TextUtils.isDigitsOnly(text))
		{
			src = Integer.valueOf(text);
		}
		else if (!text.startsWith("/") && !URLUtil.isNetworkUrl(text))
		{
			src = baseDir + text;
		}
		load(src, view, null, null);
	}
}
