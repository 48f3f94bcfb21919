/*
 * Waits while the manager is paused, downloads one file through its DownloadTask, and logs each
 * attempt's outcome to the analytics tracker as a k/s string. It shares state with the task: its
 * pending flag, temp suffix and cancellation, and the manager's pool and lock.
 */
package com.galnovio.wonderfie.template.download;

import android.os.Handler;
import android.os.Looper;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.analytics.EventTracker;

import java.io.File;

/**
 * Downloads one file on the manager's pool. It resubmits itself after a failure until it succeeds,
 * the task is cancelled, or its third try fails: that ends the task as failed.
 */
final class DownloadRunnable implements Runnable {

    final String localPath;
    final String url;
    final DownloadTask task;
    /**
     * Counts failed attempts; it carries over because the same object is queued again.
     */
    private int tries;

    DownloadRunnable(DownloadTask task, String localPath, String url) {
        this.task = task;
        this.localPath = localPath;
        this.url = url;
    }

    @Override
    public final void run() {
        synchronized (task.manager.lock) {
            while (task.manager.paused) {
                try {
                    task.manager.lock.wait();
                }
                catch (Throwable e) {
                }
            }
        }
        // Leaving the wait means the task is fetching, so a later bind shows its percent rather
        // than the waiting text.
        task.pending = false;

        if (!task.isCancelled()) {
            long start = System.currentTimeMillis();
            String gaCategoryId = WFApp.getInstance().getString(Strings.analyticsCategory);
            String gaAction = WFApp.getInstance().getString(Strings.analyticsAction);
            File file = new File(localPath + task.tempSuffix);
            // The temp file's size before the attempt lets the speed count only this attempt's
            // bytes.
            long before = 0;
            if (file.exists()) {
                before = file.length();
            }
            boolean result = task.downloadFile(url, localPath);
            if (!task.isCancelled()) {
                if (!result) {
                    if (++tries < 3) {
                        task.manager.executor.execute(this);
                    } else {
                        // The task stops its other files and ends on the UI thread as a failed one.
                        task.cancel(true);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                task.onPostExecute(false);
                            }
                        });
                    }
                    // Every failed attempt, retried or not, is tracked as -1k/s.
                    EventTracker.getInstance().trackEvent(gaCategoryId, gaAction, "-1k/s");
                }
                else {
                    long after = new File(localPath).length();
                    // Example: 2,048,000 bytes gained in 2000 ms is 2000 KiB over 2 s, logged as
                    // 1000k/s.
                    int speed = (int) ((after - before)/1024f/((System.currentTimeMillis() - start)/1000f));
                    EventTracker.getInstance().trackEvent(gaCategoryId, gaAction, speed + "k/s");
                }
            }
        }
    }
}
