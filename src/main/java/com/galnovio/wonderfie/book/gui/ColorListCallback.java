/*
 * Receives the colour list result, builds the colour grid adapter from its string array and wires
 * the grid so that taps reach ColorItemClickListener.
 */
package com.galnovio.wonderfie.book.gui;

import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.source.font.ColorGridAdapter;

final class ColorListCallback implements com.galnovio.wonderfie.base.ResultListener {
	final TemplateEditFragment owner;

	ColorListCallback(TemplateEditFragment owner) {
		this.owner = owner;
	}

	public final void onResult(ApiResult apiResult) {
		// The result data must be a string array of colours, as the cast requires.
		String[] colors = (String[]) apiResult.getData();
		owner.colorAdapter = new ColorGridAdapter(
				owner.getActivity(), colors);
		owner.colorGrid.setAdapter(owner.colorAdapter);
		owner.colorGrid
				.setOnItemClickListener(new ColorItemClickListener(this));
	}
}
