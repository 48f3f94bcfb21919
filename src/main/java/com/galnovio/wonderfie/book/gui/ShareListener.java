package com.galnovio.wonderfie.book.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.galnovio.wonderfie.util.Callback;

/**
 * Posts a web page share (the fields in the second message's obj) through the sharing apps of the
 * device.
 */
final class ShareListener implements Callback {

	final BookExploreDetailActivity activity;

	ShareListener(BookExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Message request, Message result) {
		if (result != null && result.obj instanceof Bundle) {
			Bundle post = (Bundle) result.obj;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, post.getString("name"));
			intent.putExtra(Intent.EXTRA_TEXT, post.getString("description") + " " + post.getString("link"));
			activity.startActivity(Intent.createChooser(intent, post.getString("name")));
		}
	}
}
