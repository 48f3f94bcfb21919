package com.galnovio.wonderfie.template.download;

import java.util.List;

/**
 * What one template download fetches: the file URLs and their total size in bytes, over which
 * progress is counted.
 */
public class DownloadPlan {
	public long totalSize;
	public List<String> files;
}
