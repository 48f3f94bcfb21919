package com.galnovio.wonderfie.view;

/**
 * The end of SwitchButton's slide: the switch takes the state of the end it reached.
 */
final class AnimationStep implements Runnable {

	final SwitchButton button;
	final boolean checked;

	AnimationStep(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}
}
