/*
 * Applies a filter effect when one is chosen from the horizontal effect list. The adapter's
 * selection moves, the effect player renders the bitmap for that effect's ordinal, the image view
 * shows it, and the effect name is stored on the slot's image position.
 */
package com.galnovio.wonderfie.book.gui;

import android.graphics.Bitmap;
import android.view.View;

import com.galnovio.graphlibray.effect.Effect;
import com.galnovio.wonderfie.book.object.FillInPicture;
import com.galnovio.wonderfie.view.TouchImageView;
import com.galnovio.wonderfie.view.horizontallist.AdapterView;

final class FilterSelectListener implements com.galnovio.wonderfie.view.horizontallist.OnItemSelectListener {
	final TemplateEditFragment owner;
	final View view;
	final FillInPicture.ImagePos pos;

	FilterSelectListener(TemplateEditFragment owner, View view, FillInPicture.ImagePos pos) {
		this.owner = owner;
		this.view = view;
		this.pos = pos;
	}

	public final void onItemSelect(AdapterView<?> parent, int position) {
		// Choosing the item that is already selected does nothing, so the same effect is not
		// rendered again.
		if (owner.effectAdapter.getSelectedIndex() != position) {
			owner.effectAdapter.setSelectedIndex(position);
			owner.effectAdapter.notifyDataSetChanged();

			Effect effect = (Effect) owner.effectAdapter.getItem(position);
			Bitmap bitmap = owner.effectPlayer.applyEffect(effect.ordinal());
			((TouchImageView) view).setImageBitmap(bitmap);
			pos.setEffect(effect.name());
		}
	}
}
