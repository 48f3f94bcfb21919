/*
 * A TextView that attaches an AutofitHelper to itself and forwards changes to line limits, text
 * size and typeface to it. The TextView constructor can call these overrides before initAutofit
 * has run, so each override checks the helper for null.
 */
package com.galnovio.wonderfie.view.autofittextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutofitTextView extends TextView implements AutofitListener {
	private AutofitHelper autofit;

	public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAutofit(attrs, defStyle);
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutofit(attrs, 0);
	}

	public AutofitTextView(Context context) {
		super(context);
		initAutofit(null, 0);
	}

	private void initAutofit(AttributeSet attrs, int defStyle) {
		autofit = AutofitHelper.create(this, attrs, defStyle)
				.addListener(this);
	}
	
	/**
	 * Sets the floor to 10 sp, which the helper converts to pixels.
	 */
	public final void resetMinTextSize() {
		autofit.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
	}
	
	/**
	 * Enabling refits at once only if the helper was disabled; otherwise the height is used at the
	 * next refit.
	 */
	public final void setMaxTextHeight(int maxHeight) {
		autofit.setMaxHeight(maxHeight);
		autofit.setEnabled(true);
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		if (autofit != null) {
			autofit.setMaxLines(lines);
		}
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		if (autofit != null) {
			autofit.setMaxLines(maxlines);
		}
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		if (autofit != null) {
			autofit.onTextSizeChanged(unit, size);
		}
	}
	
	@Override
	public void setTypeface(Typeface typeface) {
		// Cleared before the new typeface is applied, so the next refit measures the max size with
		// that typeface.
		if(autofit != null) {
			autofit.reset();
		}
		super.setTypeface(typeface);
	}

}
