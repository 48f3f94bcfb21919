/*
 * Drives one download button and an optional progress bar through four looks: start, downloading,
 * paused and finished, each with its own click listener. bind must run first, since it sets the
 * template, status key and host that every other step uses. It picks the look from the store, the
 * saved status in the template_status preferences and the manager's live tasks. Downloads go to
 * DownloadManager with a fresh ButtonDownloadListener, which calls back into the package-private
 * members here.
 */
package com.galnovio.wonderfie.template.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galnovio.res.Drawables;
import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.template.store.TemplateStore;

public final class DownloadButton {

	private int startBackground = Drawables.downloadButton;
	private ProgressBar progressBar;
	private int progressBackground;
	private int finishedBackground;
	private String idleText;
	private TemplateStore store;
	Button button;
	TemplateObject template;
	String statusKey;
	DownloadHost host;

	public DownloadButton(TemplateStore store, Button b, ProgressBar p) {
		this.store = store;
		this.button = b;
		this.progressBar = p;
	}

	/**
	 * Paused look: the bar and text show the saved percent, and the click listener is given that
	 * percent.
	 */
	final void showProgress(float percent) {
		resetBackground();
		if (percent >= 0) { // 有下载进度
			setProgressValue((int)percent);
			button.setText(Strings.downloadPaused);
		}
		button.setOnClickListener(new ProgressClickListener(this, percent));
	}

	final void setProgressValue(int value) {
		if (progressBar != null) progressBar.setProgress(value);
	}

	final void showStart() {
		setProgressValue(0);
		button.setBackgroundResource(startBackground);
		button.setText(WFApp.getInstance().getText(Strings.startDownload));
		button.setOnClickListener(new StartClickListener(this));
	}

	final void showDownloading(float percent) {
		resetBackground();
		if (percent >= 0) {
			setProgressValue((int)percent);
            // The count is taken before this task is added, so any other running task shows this
            // one as waiting, matching the manager's pending flag.
            if (DownloadManager.getInstance().getTaskCount() > 0) {
                button.setText(WFApp.getInstance().getText(Strings.downloadWaiting));
            }
            else {
                button.setText((int)percent + "%");
            }
		}
		button.setOnClickListener(new CancelClickListener(this));
		// Resumes from the given percent; if the manager already holds this key it only swaps in
		// the new listener.
		DownloadManager.getInstance().startDownload(template.getName(), statusKey, this.createListener(), template.dlBasePath(), (int)percent);
	}

	private void resetBackground() {
		// A zero resource means no progress background was set, so the button is made transparent
		// instead.
		if (progressBackground == 0) {
			button.setBackgroundColor(0);
		} else {
			button.setBackgroundResource(progressBackground);
		}
	}

	final void showFinished() {
		if (host.isAutoUse()) {
			button.setVisibility(View.GONE);
			if (progressBar != null) progressBar.setVisibility(View.GONE);
		} else {
			if (finishedBackground == 0) {
				button.setBackgroundColor(0);
			} else {
				button.setBackgroundResource(finishedBackground);
			}

			// Without idle text set, the default finished string is shown.
			if (TextUtils.isEmpty(idleText)) {
				button.setText(Strings.downloadFinished);
			} else {
				button.setText(idleText);
			}
			setProgressValue(100);
			button.setOnClickListener(new FinishedClickListener(this));
		}
	}

	private DownloadListener createListener() {
		return new ButtonDownloadListener(this);
	}

	public final void startDownload() {
        // A downloaded template goes to the host; an existing task is left alone; otherwise the
        // download starts from the percent saved in preferences, 0 if none.
        if (store.isDownloaded(template)) {
            host.onUse(template);
        }
		else if (!DownloadManager.getInstance().contains(statusKey)) { // 没有该任务
			showDownloading(DownloadManager.getStatus(statusKey));
		}
	}

	public final void setBackgrounds(int start, int progress, int finished) {
		startBackground = start;
		progressBackground = progress;
		finishedBackground = finished;
	}

	public final void setIdleText(String text) {
		idleText = text;
	}

	public final void bind(TemplateObject t, DownloadHost h) {
		template = t;
		// Example: type name photo and seq 7 give dltemplate_photo_7, the key shared by the
		// manager's task map and the saved preferences.
		statusKey = "dltemplate_" + template.getTempTypeName() + "_" + template.getSeq();
		host = h;

		button.setTag(t);

		if (store.isDownloaded(t)) {
			showFinished();
		} else {
			// A saved status means the download was paused or cancelled earlier, since starting a
			// download clears it.
			if (WFApp.getInstance().getSharedPreferences("template_status", Context.MODE_PRIVATE).contains(statusKey)) {
				showProgress(DownloadManager.getInstance().getStatus(statusKey));
			} else if (DownloadManager.getInstance().contains(statusKey)) {
				// 显示进度
				resetBackground();
				int status = DownloadManager.getInstance().getProgress(statusKey);
				setProgressValue(status);

				boolean isPending = DownloadManager.getInstance().isPending(statusKey);

				if (isPending) {
                    button.setText(WFApp.getInstance().getText(Strings.downloadWaiting));
				}
				else  {
                    button.setText(status + "%");
				}

				// 绑定监听器
				DownloadManager.getInstance().setListener(statusKey, createListener());
            } else {
				showStart(); // 从未下载过
			}

		}
	}

}
