/*
 * Keeps one process-wide registry of template downloads keyed by status key, each a DownloadTask
 * whose file downloads run on a shared pool. The percent of a paused or cancelled download is kept
 * in the template_status preferences so a later bind or start can resume it; starting clears that
 * entry. The paused flag and lock are what DownloadRunnable waits on before fetching. Callers swap
 * listeners on live tasks as buttons come and go.
 */
package com.galnovio.wonderfie.template.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.ScreenUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {

	private static DownloadManager instance;
	/**
	 * Fixed at three threads, so at most three files download at once across all tasks.
	 */
	final ExecutorService executor;
	boolean paused;
	final Object lock;
	Map<String, DownloadTask> tasks;

	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

    public static int getStatus(String $status_key) {
        SharedPreferences settings = WFApp.getInstance().getSharedPreferences("template_status", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a download never paused starts from 0 percent.
        return settings.getInt($status_key, 0);
    }

    public static void clearStatus(String $status_key) {
        SharedPreferences settings_ = WFApp.getInstance().getSharedPreferences("template_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor $settingEditor = settings_.edit();

        $settingEditor.remove($status_key);
        // commit writes synchronously, so the entry is gone before the next bind reads it.
        $settingEditor.commit();
    }

    private DownloadManager() {
		paused = false;
		lock = new Object();
        executor = Executors.newFixedThreadPool(3);
        tasks = new HashMap<String, DownloadTask>();

    }

	private void saveStatus(String $status_key) {
		// Reads the live task's percent, so callers must save before removing the task; an unknown
		// key saves 0.
		int progress = getProgress($status_key);
		SharedPreferences settings = WFApp.getInstance().getSharedPreferences("template_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor $settingEditor = settings.edit();

		$settingEditor.putInt($status_key, progress);
		$settingEditor.commit();
	}

	public final void setListener(String $status_key, DownloadListener $downloadListener) {
		DownloadTask task = tasks.get($status_key);
		if (task != null) { // 有下载任务, 设置listener
			task.setListener($downloadListener);
		}

	}

	public final synchronized void startDownload(String $task_title, String $status_key, DownloadListener $listener
            , String $download_path, int $progress
	) {
		if (!ScreenUtil.isNetworkAvailable()) {
            WFApp.showNetworkError();
			$listener.onFailed();
			return;
		}
		// Counted before this task is added: any other task makes the new one pending.
		boolean pending = tasks.size() != 0;
		// Clearing the saved percent keeps bind from treating this key as paused while it runs.
		clearStatus($status_key);
		// 查询
		DownloadTask task = tasks.get($status_key);
		if (task != null) { // 有下载任务, 设置listener
			task.setListener($listener);
		} else {
            task = new DownloadTask(this, $status_key, $listener, $download_path);
            task.setPending(pending);
            task.setTitle($task_title);
            task.setProgress($progress);

			tasks.put($status_key, task);
            if (ScreenUtil.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                // On Honeycomb and later plain execute runs tasks one at a time, so the
                // thread-pool executor lets several tasks fetch their plans at once;
                // doInBackground does not read the 0 argument.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
            }
            else {
                task.execute(0);
            }
		}
	}

	public final boolean contains(String key) {
		return tasks.containsKey(key);
	}

	public final int getTaskCount() {
		return tasks.size();
	}

	public final boolean isPending(String key) {
		DownloadTask task = tasks.get(key);
		return task != null && task.isPending();
	}

	public final void cancelAll() {
        if (tasks != null && tasks.size() != 0) {
            Iterator<Map.Entry<String, DownloadTask>> iter = tasks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iter.next();
                DownloadTask val = entry.getValue();
                if (val != null) {
                    // The listener is detached first so no callback reaches a button afterwards;
                    // the map is cleared only after the loop so saveStatus can still find each
                    // task.
                    val.setListener(null);
                    val.cancel(true);
                    saveStatus(entry.getKey());
                }
            }

            tasks.clear();
        }
    }

	public final void detachListeners() {
        if (tasks != null && tasks.size() != 0) {
		    Iterator<Map.Entry<String, DownloadTask>> iter = tasks.entrySet().iterator();
		    while (iter.hasNext()) {
			    Map.Entry<String, DownloadTask> entry = iter.next();
			    DownloadTask val = entry.getValue();
			    if (val != null) {
				    // The tasks keep running and counting; a later bind attaches a listener again
				    // through setListener.
				    val.setListener(null);
			    }
		    }
        }
	}

	public final void cancel(String $status_key) {
		// Saved before removal because saveStatus reads the percent from the map.
		saveStatus($status_key);

		DownloadTask task = tasks.get($status_key);
		if (task != null) { // 有下载任务, 取消下载
			tasks.remove($status_key);
			task.setListener(null);
			task.cancel(true);
		}
	}

	public final int getProgress(String key) {
		DownloadTask task = tasks.get(key);

		int progress = task != null ? task.getProgress() : 0;
		return progress;
	}

}
