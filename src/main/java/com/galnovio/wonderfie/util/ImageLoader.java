package com.galnovio.wonderfie.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.galnovio.wonderfie.WFApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads pictures through Universal Image Loader. A source is a drawable id (an Integer or its
 * digits), an http(s) url (its copy in the base folder, where its download is kept, is taken
 * when there is one), an absolute path, or a file name in the base folder.
 */
public class ImageLoader
{
	/** The URLs to fetch, each to the base folder's copy that toUri looked for. */
	private static final Map<String, File> toKeep = new ConcurrentHashMap<String, File>();
	private String baseDir;
	private final Drawable defaultImage;
	private final DisplayImageOptions options;

	public ImageLoader()
	{
		this(AppStorage.getImageDir(), (Drawable) null);
	}

	public ImageLoader(String baseDir)
	{
		this(baseDir, (Drawable) null);
	}

	public ImageLoader(String baseDir, Drawable placeholder)
	{
		this.baseDir = baseDir;
		defaultImage = placeholder;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(placeholder).showImageOnFail(placeholder).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		loader();
	}

	/** A loader whose file names are in the named cache folder (the image folder when unnamed). */
	public ImageLoader(String cacheName, Bitmap.Config config)
	{
		this(cacheName == null ? AppStorage.getImageDir() : cacheName, (Drawable) null);
	}

	public ImageLoader(Drawable defaultImage)
	{
		this(AppStorage.getImageDir(), defaultImage);
	}

	/** The served loader, set up on first use. */
	public static com.nostra13.universalimageloader.core.ImageLoader loader()
	{
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		synchronized (ImageLoader.class)
		{
			if (!loader.isInited())
			{
				loader.init(new ImageLoaderConfiguration.Builder(WFApp.getInstance())
						.imageDownloader(new BaseImageDownloader(WFApp.getInstance())
						{
							@Override
							protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException
							{
								File local = toKeep.remove(uri);
								return local != null && AppStorage.download(uri, local.getPath())
										? new FileInputStream(local) : super.getStreamFromNetwork(uri, extra);
							}
						}).build());
			}
		}
		return loader;
	}

	public void setBaseDir(String baseDir)
	{
		this.baseDir = baseDir;
	}

	/** The loader's uri of a source. */
	String toUri(Object source)
	{
		String text = String.valueOf(source);
		if (source instanceof Integer || text.matches("\\d+"))
		{
			return "drawable://" + text;
		}
		if (text.startsWith("http://") || text.startsWith("https://"))
		{
			if (baseDir != null)
			{
				File local = new File(baseDir, CommonUtils.digest(text.getBytes()));
				if (local.exists())
				{
					return "file://" + local.getPath();
				}
				toKeep.put(text, local);
			}
			return text;
		}
		if (text.startsWith("/"))
		{
			return "file://" + text;
		}
		return "file://" + new File(baseDir, text).getPath();
	}

	/** The whole picture, null when it cannot be read. */
	public Bitmap loadBitmap(Object source)
	{
		return loader().loadImageSync(toUri(source), options);
	}

	/** The picture sampled down to about the size when one is given; null when it can't be had. */
	public Bitmap loadScaledBitmap(Object source, ImageSize size)
	{
		return size == null ? loadBitmap(source) : loader().loadImageSync(toUri(source), size, options);
	}

	/**
	 * Shows the picture in the view once it is loaded (the default picture until then, or if it
	 * fails); the callback gets it as msg.obj. Called on the main thread.
	 */
	public void load(String source, final ImageView view, ImageSize size, final Callback callback)
	{
		if (defaultImage != null)
		{
			view.setImageDrawable(defaultImage);
		}
		loader().loadImage(toUri(source), size, options, new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingComplete(String uri, View v, Bitmap bitmap)
			{
				view.setImageBitmap(bitmap);
				done(bitmap);
			}

			@Override
			public void onLoadingFailed(String uri, View v, FailReason reason)
			{
				done(null);
			}

			private void done(Bitmap bitmap)
			{
				if (callback != null)
				{
					callback.onResult(null, Message.obtain(null, 0, bitmap));
				}
			}
		});
	}

	/**
	 * The picture scaled down to about the size; onFailed or onLoaded is told (the message's obj
	 * is the source).
	 */
	public Bitmap loadBitmap(String source, ImageSize size, Callback onFailed, Callback onLoaded)
	{
		Bitmap bitmap = loader().loadImageSync(toUri(source), size, options);
		Callback callback = bitmap == null ? onFailed : onLoaded;
		if (callback != null)
		{
			Message message = Message.obtain();
			message.obj = source;
			callback.onResult(null, message);
		}
		return bitmap;
	}

	public Bitmap loadResourceBitmap(int resId, ImageSize size)
	{
		return loader().loadImageSync(toUri(resId), size, options);
	}

	/** Fetches the picture into the caches in the background. */
	public void preload(String source)
	{
		loader().loadImage(toUri(source), options, null);
	}

	/** Shows the picture in the view, with the placeholder until it is there. */
	public void display(String source, ImageView view)
	{
		displayImage(source, view, null);
	}

	/** As display; onFailed is told (the message's obj is the source) when the picture cannot be had. */
	public void displayImage(final String source, ImageView view, final Callback onFailed)
	{
		loader().displayImage(toUri(source), view, options, onFailed == null ? null : new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingFailed(String uri, View v, FailReason reason)
			{
				Message message = Message.obtain();
				message.obj = source;
				onFailed.onResult(null, message);
			}
		});
	}

	/** Lets go of the pictures held in memory. */
	public void release()
	{
		loader().clearMemoryCache();
	}


	/** Shows a picture by path or URL, or a drawable given by its id in decimal. */
	public void displayImage(String src, ImageView view)
	{
		if (src.matches("\\d+"))
		{
			view.setImageResource(Integer.parseInt(src));
			return;
		}
		load(src, view, null, null);
	}
}
