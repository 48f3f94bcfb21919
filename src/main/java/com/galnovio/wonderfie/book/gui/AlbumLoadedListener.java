package com.galnovio.wonderfie.book.gui;

import android.widget.Toast;

import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.book.model.Album;

/**
 * The album has loaded: the screen is set up and shows it. On an error the server's message is
 * shown and the screen closes.
 */
final class AlbumLoadedListener implements ResultListener {

	final BookExploreDetailActivity activity;

	AlbumLoadedListener(BookExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		if (result.hasError()) {
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			activity.finish();
			return;
		}
		activity.album = (Album) result.getData();
		BookExploreDetailActivity.initViews(activity);
		BookExploreDetailActivity.showAlbum(activity);
	}
}
