/*
 * Downloads the given image name into the path from AppConfig.getImagePath on a background thread,
 * skipping empty names.
 */
package com.galnovio.wonderfie.remote;

import android.text.TextUtils;

import com.galnovio.wonderfie.util.AppStorage;

final class ImageDownloadTask implements Runnable {

	final AppConfig owner;
	final String imageUrl;

	ImageDownloadTask(AppConfig owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void run() {
		if (!TextUtils.isEmpty(imageUrl)) {
			AppStorage.download(imageUrl, AppConfig.getImagePath(imageUrl));
		}
	}
}
