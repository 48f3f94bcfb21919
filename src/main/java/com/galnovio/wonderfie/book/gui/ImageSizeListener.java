package com.galnovio.wonderfie.book.gui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.object.ImagePosition;
import com.galnovio.wonderfie.source.mag.MagDetailItem;

import java.util.List;

final class ImageSizeListener implements com.galnovio.wonderfie.view.OnSizeChangedListener {
	final TemplateEditFragment owner;
	final MagDetailItem item;

	ImageSizeListener(TemplateEditFragment owner, MagDetailItem item) {
		this.owner = owner;
		this.item = item;
	}

	public final void onSizeChanged(int i, int j) {
		// Ignores sizes of 1 pixel or less in either dimension.
		if (i > 1 && j > 1) {
			int k = owner.placeholderLayout.getChildCount();
			// Runs only while loading is pending and slots exist.
			if (k != 0 && owner.needInit) {
				owner.needInit = false;
				MagDetailItem.prepare();
				// slot positions are given for a 640 wide page
				float f = (float) i / 640F;
				Logger.debug(getClass(), "scale:" + f);
				Logger.debug(getClass(), i + "," + j);
				List<ImagePosition> list = owner.template.getImagePositions();
				for (int l = 0; l < k; l++) {
					ImageView imageview = (ImageView) owner.placeholderLayout
							.getChildAt(l);
					// Only slots still hidden get positioned, so later size changes don't move
					// visible ones.
					if (imageview.getVisibility() != ImageView.VISIBLE) {
						imageview.setVisibility(ImageView.VISIBLE);
						// Positions are read by child index, so the list needs at least as many
						// entries as there are slots.
						if (list != null) {
							ImagePosition imageposition = list
									.get(l);
							RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) imageview
									.getLayoutParams();
							// Example: a 1080 pixel wide view gives f = 1.6875, so a left of 100
							// becomes 168 after truncation.
							layoutparams.leftMargin = (int) ((float) imageposition.left * f);
							layoutparams.topMargin = (int) ((float) imageposition.top * f);
							layoutparams.width = (int) ((float) imageposition.width * f);
							layoutparams.height = (int) ((float) imageposition.height * f);
							Logger.debug(
									getClass(),
									"resultWidth:"
											+ layoutparams.width);
							Logger.debug(
									getClass(),
									"resultHeight:"
											+ layoutparams.height);
						}
					}
				}

				// The same scale is passed on for page building before the effect players start.
				owner.addDefaultTexts(f);
				owner.initSelectedPictures();
			}
		}
	}
}
