package com.galnovio.wonderfie.dialog;

/**
 * Hears the positive button of an alert.
 */
public interface OnConfirmListener
{
	void onConfirm();
}
