/*
 * Holds string ids for downloads, login, sharing and saving. Field names often differ from the
 * resource names; for example, analyticsAction is analytics_download_speed and fileMissing is
 * file_not_found. Look up the right-hand name when editing texts.
 */
package com.galnovio.res;

import com.galnovio.R;

public final class Strings {
	/**
	 * The field gives the role and the resource name gives the content, so this action text lives
	 * under analytics_download_speed.
	 */
	public static final int analyticsAction = R.string.analytics_download_speed;
	public static final int analyticsCategory = R.string.analytics_template;
	/**
	 * Texts for the download states, from waiting and paused to completed, finished or failed.
	 */
	public static final int downloadCompleted = R.string.download_completed;
	public static final int downloadFailed = R.string.download_failed;
	public static final int downloadFinished = R.string.download_finished;
	public static final int downloadPaused = R.string.download_paused;
	public static final int downloadWaiting = R.string.download_waiting;
	public static final int startDownload = R.string.start_download;
	public static final int app_name = R.string.app_name;
	public static final int cancelled = R.string.cancelled;
	public static final int failed = R.string.failed;
	public static final int login_failed = R.string.login_failed;
	public static final int google_play_services_unavailable = R.string.google_play_services_unavailable;
	public static final int wechat_unavailable = R.string.wechat_unavailable;
	public static final int shareSuccess = R.string.share_success;
	public static final int shareFailed = R.string.share_failed;
	public static final int shareEventCategory = R.string.share_event_category;
	public static final int shareSourceImage = R.string.share_source_image;
	public static final int shareSourceWebpage = R.string.share_source_webpage;
	/**
	 * One share name per target, in the same order as the icons in res.ResIds. Line and Instagram
	 * each also have a not-installed notice.
	 */
	public static final int facebook = R.string.share_facebook;
	public static final int line = R.string.share_line;
	public static final int lineNotInstalled = R.string.share_line_not_installed;
	public static final int instagram = R.string.share_instagram;
	public static final int instagramNotInstalled = R.string.share_instagram_not_installed;
	public static final int twitter = R.string.share_twitter;
	public static final int sina = R.string.share_sina;
	public static final int qq = R.string.share_qq;
	public static final int qzone = R.string.share_qzone;
	public static final int wechat = R.string.share_wechat;
	public static final int wechatGroup = R.string.share_wechat_group;
	public static final int saveEvent = R.string.save_event;
	public static final int fileMissing = R.string.file_not_found;
	public static final int grabCutTitle = R.string.grabcut_title;
	/** The download notification's id (not a text). */
	public static final int downloadNotification = 1;
}
