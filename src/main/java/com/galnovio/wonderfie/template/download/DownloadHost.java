package com.galnovio.wonderfie.template.download;

import com.galnovio.wonderfie.template.object.TemplateObject;

/**
 * The screen that a DownloadButton downloads for: it plans the files, stores the finished
 * template and uses it.
 */
public interface DownloadHost {

	/** True when a finished template is used at once, so the button hides instead of offering it. */
	boolean isAutoUse();

	DownloadPlan getDownloadPlan();

	void onUse(TemplateObject template);

	void onDownloaded(TemplateObject template);
}
