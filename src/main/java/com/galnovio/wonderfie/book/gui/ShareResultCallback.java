package com.galnovio.wonderfie.book.gui;

import android.app.Activity;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;

/**
 * The end of sharing books publicly or privately: the screen closes once the choice is saved, else
 * it stays with the message.
 */
final class ShareResultCallback implements ResultListener {
	final BookSelectForShareActivity activity;
	final boolean sharePublic;

	ShareResultCallback(BookSelectForShareActivity activity, boolean sharePublic) {
		this.activity = activity;
		this.sharePublic = sharePublic;
	}

	public final void onResult(ApiResult result) {
		if (result.hasError()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, sharePublic ? R.string.shared_public : R.string.shared_private, Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
