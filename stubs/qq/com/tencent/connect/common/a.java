package com.tencent.connect.common;

import android.content.Intent;

import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the Tencent QQ open SDK's result hand-over: a(data, listener) gives the listener
 * the answer that QQ's screen returned ("result" extra: "complete" or "error"; anything else or no
 * data is a cancel).
 */
public class a {
	public static void a(Intent data, IUiListener listener) {
		if (listener == null) {
			return;
		}
		String result = data == null ? null : data.getStringExtra("result");
		if ("complete".equals(result)) {
			listener.onComplete(data.getStringExtra("response"));
		} else if ("error".equals(result)) {
			listener.onError(new com.tencent.tauth.UiError(-1, data.getStringExtra("response")));
		} else {
			listener.onCancel();
		}
	}
}
