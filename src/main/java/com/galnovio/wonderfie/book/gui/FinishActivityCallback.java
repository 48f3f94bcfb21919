/*
 * Confirm-dialog listener that closes the fragment's hosting activity once the user confirms.
 */
package com.galnovio.wonderfie.book.gui;

final class FinishActivityCallback implements com.galnovio.wonderfie.dialog.OnConfirmListener {
	final TemplateEditFragment fragment;

	FinishActivityCallback(TemplateEditFragment fragment) {
		this.fragment = fragment;
	}

	public final void onConfirm() {
		fragment.getActivity().finish();
	}
}
