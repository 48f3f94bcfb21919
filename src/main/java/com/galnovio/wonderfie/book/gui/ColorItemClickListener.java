/*
 * When a colour cell in the grid is tapped, wraps that cell's colour string in a message and
 * passes it to the fragment's current text-style callback.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class ColorItemClickListener implements AdapterView.OnItemClickListener {
	final ColorListCallback parent;

	ColorItemClickListener(ColorListCallback parent) {
		this.parent = parent;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while no text-style callback is set.
		if (this.parent.owner.textStyleCallback != null) {
			String s = (String) this.parent.owner.colorAdapter.getItem(position);
			Message message = new Message();
			message.obj = s;
			this.parent.owner.textStyleCallback.onResult(null, message);
		}
	}
}
