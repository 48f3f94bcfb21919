package com.galnovio.wonderfie.view;

/**
 * A tap on SwitchButton, run after the touch has been handled.
 */
final class ClickRunnable implements Runnable {

	final SwitchButton button;

	ClickRunnable(SwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
	}
}
