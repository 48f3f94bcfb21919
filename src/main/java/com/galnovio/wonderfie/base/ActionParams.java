package com.galnovio.wonderfie.base;

/** The input of an action (any value) and how it is shown while it runs. */
public class ActionParams {
	private Object value;
	private boolean showProgress;
	private boolean cancelable;
	private boolean needLogin;
	private boolean forceRefresh;

	public ActionParams() {
	}

	public ActionParams(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}

	/** The action then runs only for a logged-in member. */
	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/** Whether the action fetches anew rather than answering from what it stored. */
	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}
}
