package com.torrodor.common;

import android.os.Environment;
import android.os.StatFs;

public final class StorageSpace {
	private StorageSpace() {
	}

	/**
	 * Free bytes on the external storage, 0 when it cannot be read.
	 */
	public static long availableBytes() {
		try {
			return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}
}
