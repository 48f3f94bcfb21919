package com.galnovio.wonderfie.book.gui;

import android.app.Activity;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;

/**
 * The end of saving a tag's books: the screen closes once they are saved, else it stays with the
 * message.
 */
final class SelectResultCallback implements ResultListener {
	final BookSelectActivity activity;

	SelectResultCallback(BookSelectActivity activity) {
		this.activity = activity;
	}

	public final void onResult(ApiResult result) {
		if (result.hasError()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, R.string.tag_books_saved, Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
