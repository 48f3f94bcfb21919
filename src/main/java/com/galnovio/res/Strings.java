package com.galnovio.res;

import com.galnovio.R;

public final class Strings {
	public static final int analyticsAction = R.string.analytics_download_speed;
	public static final int analyticsCategory = R.string.analytics_template;
	public static final int downloadCompleted = R.string.download_completed;
	public static final int downloadFailed = R.string.download_failed;
	public static final int downloadFinished = R.string.download_finished;
	public static final int downloadPaused = R.string.download_paused;
	public static final int downloadWaiting = R.string.download_waiting;
	public static final int startDownload = R.string.start_download;
	public static final int saveEvent = R.string.save_event;
	public static final int fileMissing = R.string.file_not_found;
	public static final int grabCutTitle = R.string.grabcut_title;
	/** The download notification's id (not a text). */
	public static final int downloadNotification = 1;
}
