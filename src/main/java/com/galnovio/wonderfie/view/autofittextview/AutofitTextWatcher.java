/*
 * Passes each edit of the watched text to the helper so it refits; only onTextChanged does any
 * work.
 */
package com.galnovio.wonderfie.view.autofittextview;

import android.text.Editable;
import android.text.TextWatcher;

final class AutofitTextWatcher implements TextWatcher {
	final AutofitHelper fitter;
	
	private AutofitTextWatcher(AutofitHelper fitter) {
		this.fitter = fitter;
	}

	AutofitTextWatcher(AutofitHelper fitter, byte unused) {
		this(fitter);
	}

	@Override
	public final void afterTextChanged(Editable control) {
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int end,
			int size) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int end, int size) {
		// Runs once the new characters are in place, so the fit uses the new text.
		fitter.refitText();
	}
}
