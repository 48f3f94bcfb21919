/*
 * Clears the app caches, then purges stale home-image cache entries. An entry is stale if its
 * becache_mstr row is older than seven days, or if its expire time is nonzero and already past.
 * The image files listed by those rows are deleted first, while the rows can still be queried. The
 * rows are then deleted with the same condition and the same time values.
 */
package com.galnovio.wonderfie.gui;

import android.database.Cursor;
import android.text.TextUtils;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.book.cache.HomeBookCacheStore;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 缓存清理异步任务
 */
final class CacheCleanupTask implements Runnable
{
	final MainActivity activity;

	CacheCleanupTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		WFApp.trimCache();

		AppStorage.clearUnusedPhotoCache();

		// 清理过期的及已使用且失效的缓存数据
		HomeBookCacheStore cacheStore = new HomeBookCacheStore();
		// nowTime and weekAgo are taken once and used in both the query and the delete, so both
		// use the same thresholds.
		String nowTime = String.valueOf(System.currentTimeMillis());
		// Seven days in millis is 7 × 24 × 60 × 60 × 1000 = 604,800,000. The L suffixes make this
		// long arithmetic.
		long weekAgo = System.currentTimeMillis() - 7L * 24L * 60L * 60L * 1000L;
		Cursor cursor = cacheStore.query("becache_mstr", "*",
				"becache_time<" + String.valueOf(weekAgo)
				+ " or ( becache_expire!=0 and becache_expire<" + nowTime + ")", null);

		// This loop deletes the selected rows' image files; the rows go after it.
		if (cursor != null && cursor.moveToFirst())
		{
			do
			{
				// 获取配图列表
				String homeImages = cursor.getString(cursor
						.getColumnIndex("becache_images"));
				if (!TextUtils.isEmpty(homeImages))
				{
					JSONArray imageArray;
					try
					{
						imageArray = new JSONArray(homeImages);
						int imageCount = imageArray.length();

						for (int i = 0; i < imageCount; i++)
						{
							String uri = imageArray.getString(i);
							// Each image file is named by the digest of its URI bytes in the home
							// image directory. A file that does not exist is skipped.
							String fileName = CommonUtils.digest(uri.getBytes());
							String filePath = AppStorage.getHomeImageDir() + fileName;

							// 删除相关图片文件
							File imageFile = new File(filePath);
							if (imageFile.exists())
								imageFile.delete();
						}
					}
					catch (JSONException e)
					{
						// Malformed JSON stops file deletion for that row only; the delete below
						// still removes the row.
						e.printStackTrace();
					}
				}
			}
			while (cursor.moveToNext());
		}

		if (cursor != null)
        {
            cursor.close();
        }
		cacheStore.delete("becache_mstr", "becache_time<? or ( becache_expire!=0 and becache_expire<? )",
				new String[] { String.valueOf(weekAgo), nowTime });
	}
}
