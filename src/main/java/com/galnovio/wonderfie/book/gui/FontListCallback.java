/*
 * Handles the font list result. On error it shows a short load-failed toast. Otherwise it builds
 * the font adapter from the list, attaches it to the font list view and then calls the follow-up
 * callback.
 */
package com.galnovio.wonderfie.book.gui;

import android.widget.Toast;

import com.galnovio.res.StringRes;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.source.font.Font;
import com.galnovio.wonderfie.source.font.FontListAdapter;

import java.util.List;

final class FontListCallback implements com.galnovio.wonderfie.base.ResultListener {
	final TemplateEditFragment owner;
	final com.galnovio.wonderfie.util.Callback nextCallback;

	FontListCallback(TemplateEditFragment owner,
			com.galnovio.wonderfie.util.Callback nextCallback) {
		this.owner = owner;
		this.nextCallback = nextCallback;
	}

	public final void onResult(ApiResult apiResult) {
		if (apiResult.hasError()) {
			Toast.makeText(owner.getActivity(),
					StringRes.loadFailed, Toast.LENGTH_SHORT).show();
		} else {
			List<Font> list = (List<Font>) apiResult.getData();
			owner.fontAdapter = new FontListAdapter(
					owner.getActivity(), list);
			owner.fontListView.setAdapter(owner.fontAdapter);
			// The follow-up runs only after the adapter exists, because a follow-up that sets a
			// listener on the adapter, as FontLoadHandler does, needs it in place. A null
			// follow-up is skipped.
			if (nextCallback != null)
				nextCallback.onResult(null, null);
		}
	}
}
