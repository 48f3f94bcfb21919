package com.galnovio.wonderfie.template.download;

/**
 * A download task's callbacks, on the UI thread; getPlan is asked once, off it, for the files to fetch.
 */
public interface DownloadListener {

	void onCompleted();

	void onProgress(int progress);

	void onFailed();

	DownloadPlan getPlan();
}
