package com.galnovio.wonderfie.view;

/**
 * One frame of SwitchButton's slide: moves the thumb and asks for the next frame while the
 * slide lasts.
 */
final class AnimationStarter implements Runnable {

	final SwitchButton button;

	AnimationStarter(SwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		if (!button.animating) {
			return;
		}
		SwitchButton.stepAnimation(button);
		button.postFrame(this);
	}
}
