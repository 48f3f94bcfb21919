/*
 * Runs the page-turn animation when a callback result arrives. An image view holding the previous
 * page animates out while the poster layout animates in. The outgoing animation's listener,
 * AnimationEndListener, hides that view and empties it when the animation ends.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galnovio.res.AnimRes;

final class AnimateSwapHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;
	final int direction;
	final ImageView fadeView;

	AnimateSwapHandler(TemplateEditFragment owner, int direction,
			ImageView fadeView) {
		this.owner = owner;
		this.direction = direction;
		this.fadeView = fadeView;
	}

	public final void onResult(Message request, Message result) {
		// Any direction other than 1 or 2 does nothing. Direction 2 uses the forward animations
		// and 1 uses the reverse ones.
		if (direction == 1 || direction == 2) {
			int fadeAnim = AnimRes.pageOut;
			int appearAnim = AnimRes.pageIn;
			if (direction == 1) {
				fadeAnim = AnimRes.pageOutReverse;
				appearAnim = AnimRes.pageInReverse;
			}
			Animation fadeAnimation = AnimationUtils.loadAnimation(
					owner.getActivity(), fadeAnim);
			fadeAnimation.setAnimationListener(new AnimationEndListener(this));
			fadeView.startAnimation(fadeAnimation);
			Animation appearAnimation = AnimationUtils.loadAnimation(
					owner.getActivity(), appearAnim);
			owner.posterLayout.startAnimation(appearAnimation);
		}
	}
}
