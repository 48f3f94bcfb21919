/*
 * Lays out the template's photo slots once the page view has a real size. On a size change larger
 * than 1 by 1, with slots present and needInit set, it scales each hidden placeholder's position
 * from the 640-wide template coordinates to the view width. It then adds the default texts at the
 * same scale and fills in the chosen pictures.
 */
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

	public final void onSizeChanged(int width, int height) {
		// A width or height of 1 or less is ignored.
		if (width > 1 && height > 1) {
			int slotCount = owner.placeholderLayout.getChildCount();
			// needInit is cleared before any work, so the setup runs once per init request even if
			// the size changes again.
			if (slotCount != 0 && owner.needInit) {
				owner.needInit = false;
				MagDetailItem.prepare();
				// slot positions are given for a 640 wide page
				float scale = width / 640F;
				Logger.debug(getClass(), "scale:" + scale);
				Logger.debug(getClass(), width + "," + height);
				List<ImagePosition> list = owner.template.getImagePositions();
				for (int i = 0; i < slotCount; i++) {
					ImageView placeholder = (ImageView) owner.placeholderLayout
							.getChildAt(i);
					// Placeholders that are already visible keep their layout. Only hidden ones
					// are shown and, when the template has positions, placed.
					if (placeholder.getVisibility() != ImageView.VISIBLE) {
						placeholder.setVisibility(ImageView.VISIBLE);
						// The position list is read by slot index, so it needs at least as many
						// entries as there are placeholders.
						if (list != null) {
							ImagePosition position = list
									.get(i);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeholder
									.getLayoutParams();
							// Example: a 1080 pixel wide view gives scale = 1.6875, so a left of 100
							// becomes 168 after truncation.
							layoutParams.leftMargin = (int) (position.left * scale);
							layoutParams.topMargin = (int) (position.top * scale);
							layoutParams.width = (int) (position.width * scale);
							layoutParams.height = (int) (position.height * scale);
							Logger.debug(
									getClass(),
									"resultWidth:"
											+ layoutParams.width);
							Logger.debug(
									getClass(),
									"resultHeight:"
											+ layoutParams.height);
						}
					}
				}

				owner.addDefaultTexts(scale);
				owner.initSelectedPictures();
			}
		}
	}
}
