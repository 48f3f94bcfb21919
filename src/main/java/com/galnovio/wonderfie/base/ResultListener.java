package com.galnovio.wonderfie.base;

/** Receives an action's result on the UI thread. */
public interface ResultListener {
	void onResult(ApiResult result);
}
