/*
 * Runs one template download as an AsyncTask whose background step only plans. It asks the
 * listener for the file list and total size, credits bytes already on disk, and hands each missing
 * file to the manager's pool. Those runnables call downloadFile, which feeds addProgress, and
 * reaching 100 in onProgressUpdate is what completes the task. Failure arrives through
 * onPostExecute with false. The listener can be swapped or nulled at any time, so every callback
 * checks it.
 */
package com.galnovio.wonderfie.template.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galnovio.res.Drawables;
import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.util.AppStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class DownloadTask extends AsyncTask<Integer, Integer, Boolean> {

	final DownloadManager manager;
	private String key;
	/**
	 * Sum of all files' sizes from the plan, the denominator of every percent.
	 */
	private long totalSize;
	private long downloaded;
	/**
	 * Starts at the resumed percent set by the manager and only rises, up to 100.
	 */
	private int progress = 0;
	String tempSuffix = ".temp";

	boolean pending = true;
	private Object progressLock = new Object();// 进度条锁
	private DownloadListener listener;
	private String title;
	private List<String> files;
	private String basePath;

	public DownloadTask(DownloadManager manager, String status_key, DownloadListener downloadListener, String $basepath) {
		this.manager = manager;
		key = status_key;
		listener = downloadListener;
		downloaded = 0;

		this.basePath = $basepath;
	}

	private void addProgress(long step) {
		synchronized (progressLock) {
			downloaded += step;
			// Example: 123,456 of 500,000 bytes is 24.69, truncated to 24. It is published only
			// when it is higher than the last value, so a repeat or a drop stays silent, and once
			// 100 is reached nothing more is sent.
			int temp_p = (int) ((float) downloaded / (float) totalSize * 100f);
			if (progress != 100 && !(progress == temp_p || temp_p < progress)) {
				progress = temp_p;
                if (progress >= 100) {
                    progress = 100;
                }
				// Several pool threads call this; the lock keeps downloaded and progress
				// consistent, and publishProgress delivers on the UI thread.
				publishProgress(progress);
			}
		}

	}

	final void submitDownload(String url, String dst) { // 提交下载到 ExecutorService
		manager.executor.execute(new DownloadRunnable(this, dst, url));
	}

	private static void showNotification(String msg) {
		Intent intent = new Intent();
		intent.setAction("" + System.currentTimeMillis());
		Notification notification = new Notification();
		notification.icon = Drawables.notificationIcon;
		notification.tickerText = msg;
		PendingIntent contentIntent = PendingIntent.getActivity(WFApp.getInstance(), 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;
		notification.setLatestEventInfo(WFApp.getInstance(), msg, "", contentIntent);

		NotificationManager mNM = (NotificationManager) WFApp.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNM.notify(Strings.downloadNotification, notification);
		mNM.cancel(Strings.downloadNotification);

	}

    final boolean downloadFile(String remoteFile, String localPath) {

		File tempFile = new File(localPath + tempSuffix);
		long pos = 0;// 开始位置
		// An earlier partial download resumes after its last byte.
		if (tempFile.exists()) {
			pos = tempFile.length();
		}

		Logger.debug(this.getClass(), "pos:" + pos);

		BufferedInputStream bis = null;
		long readLen = 0;
		byte[] buffer = new byte[1024];

		boolean isSuccess = false;
		RandomAccessFile tempfileAccess = null;
		try {

			URL url = new URL(remoteFile);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// Ten seconds for connecting and for each read; a timeout makes this attempt return
			// false.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// 设置断点续传的开始位置
			conn.setRequestProperty("Range", "bytes=" + pos + "-");
			conn.setAllowUserInteraction(true);

			// A server that ignores the range answers 200 with the whole file: the temp file starts
			// over, and its bytes, already counted, are taken off the progress.
			if (pos > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				tempFile.delete();
				addProgress(-pos);
				pos = 0;
			}
			bis = new BufferedInputStream(conn.getInputStream());
			tempfileAccess = new RandomAccessFile(localPath + tempSuffix, "rw");

			while ((readLen = bis.read(buffer)) > 0) {
				synchronized (tempfileAccess){
					// Each chunk goes at the running offset, which after a 200 restart begins
					// again at 0.
					tempfileAccess.seek(pos);
					tempfileAccess.write(buffer, 0, (int)readLen);
				}
				pos = pos + readLen;
				addProgress(readLen);

				// 判断是否终止下载
				if (manager.paused || DownloadTask.this.isCancelled()) {
					Logger.debug(this.getClass(), "interrupt stop current download");
					tempfileAccess.close();

					// A pause or cancel ends the attempt as a failure and keeps the temp file for
					// the next resume; during a pause DownloadRunnable counts it as a failed try.
					throw new InterruptedException();
				}

			}
			tempfileAccess.close();

			// Only a finished stream gets the final path, which doInBackground takes as a
			// completed file.
			tempFile.renameTo(new File(localPath));

			conn.disconnect();

			Logger.debug(this.getClass(),"end save file:" + remoteFile + ",p_filepath:" + localPath);

			isSuccess = true;
		} catch (Exception e) {
            e.printStackTrace();
			isSuccess = false;
		} finally {
			// The stream and the temp file are closed on every way out.
			try {
				if (bis != null) bis.close();
				if (tempfileAccess != null) tempfileAccess.close();
			} catch (IOException e) {
			}
		}

		return isSuccess;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setPending(boolean pending) {
		this.pending = pending;
	}

	public final boolean isPending() {
		return pending;
	}

	public final int getProgress() {
		return progress;
	}

	@Override
	protected final Boolean doInBackground(Integer... params) {
		// No listener or no plan returns false, which onPostExecute turns into a failure.
		if (listener != null) {
			DownloadPlan plan = listener.getPlan();
			if (plan != null) {

				totalSize = plan.totalSize;
				files = plan.files;

				Logger.debug(this.getClass(), "m_totalSize:" + totalSize);

				if (files != null && files.size() != 0) {

					int count = files.size();
					for (int i = 0; i < count; i++) {

						String str = files.get(i);
						Logger.debug(this.getClass(), "downloadFile:" + str);

						if (!TextUtils.isEmpty(str)) {

							String local = AppStorage.getLocalPath(basePath, str);
							File f = new File(local);
							if (f.exists()) {
								Logger.debug(this.getClass(), "compare:" + f.length());
								// Complete files only add to progress, so when every file is on
								// disk these credits alone can reach 100 and complete the task.
								addProgress(f.length());
							} else {
								File tempf = new File(local + tempSuffix);
								if (tempf.exists()) {
									addProgress(tempf.length());
								}
								// 提交下载
								submitDownload(str, local);
							}

						}

					}

				}

				// True does nothing in onPostExecute; completion is signalled by progress, not by
				// this step ending.
				return true;
			}
		}
		return false;
	}

	@Override
	protected final void onPostExecute(Boolean $result) {
		super.onPostExecute($result);
		// Reached when the plan is missing or, through a posted call, after a file's third failed
		// try; the listener is dropped so no later callback reaches it.
		if (!$result) {
			// 发送通知
			DownloadTask.showNotification(this.title + WFApp.getInstance().getString(Strings.downloadFailed));
			manager.tasks.remove(key);
			if (listener != null) {
				listener.onFailed();
				listener = null;
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

		int progress_ = progress[0];

		// A cancelled task reports nothing more.
		if (!this.isCancelled()) {
			if (progress_ <= 100 && listener != null) {
				listener.onProgress(progress_);
			}

			if (progress_ == 100) {
				// 最终全部下载完成
				// 清空进度条
				DownloadManager.clearStatus(key);
				// The saved status and the map entry are removed before the listener is told, so a
				// host that rebinds finds no task and no paused state.
				manager.tasks.remove(key);
				// 同时提升下载成功
				if (listener != null) {
					listener.onCompleted();
				}
				// 发送通知
				DownloadTask.showNotification(this.title + " " + WFApp.getInstance().getString(Strings.downloadCompleted));

			}
		}

	}

}
