/*
 * Swaps a text behind a fade animation. As the animation starts it posts a delayed refresh of the
 * text view from its data. When the animation ends it hides the given overlay view.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.galnovio.wonderfie.source.mag.MagDetailText;
import com.galnovio.wonderfie.view.autofittextview.AutofitTextView;

final class TextFadeListener implements Animation.AnimationListener {
	final TemplateEditFragment owner;
	final android.os.Handler handler;
	final AutofitTextView textView;
	final MagDetailText detailText;
	final View view;

	TextFadeListener(TemplateEditFragment owner, android.os.Handler handler,
			AutofitTextView textView, MagDetailText detailText, View view) {
		this.owner = owner;
		this.handler = handler;
		this.textView = textView;
		this.detailText = detailText;
		this.view = view;
	}

	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// The refresh runs 1000 ms after the animation starts, on the given handler's thread,
		// rather than at the start itself.
		handler.postDelayed(new TextRefreshRunnable(this), 1000L);
	}
}
