package com.galnovio.wonderfie.action;

import android.os.Bundle;

/**
 * A screen asked for by its action name (BaseActivity.runAction): the extras it gets and the
 * request code its result comes back under.
 */
public class ActionRequest {
	private Bundle extras;
	private int requestCode;

	public Bundle getExtras() {
		return extras;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
