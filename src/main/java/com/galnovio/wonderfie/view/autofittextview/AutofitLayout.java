/*
 * Carries one set of autofit settings, read from this layout's XML attributes, onto every TextView
 * child as it is added. readAttributes runs once in each constructor and stores -1 for a minimum
 * size or precision that was not given. addView then builds a helper for each TextView and applies
 * only values above zero, leaving the helper's own defaults otherwise.
 */
package com.galnovio.wonderfie.view.autofittextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnovio.res.StyleableIds;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Wraps every TextView child in an AutofitHelper and keeps the helpers in a WeakHashMap, each
 * through a WeakReference (a helper holds its view), so an entry goes away once its view is no
 * longer referenced.
 */
public class AutofitLayout extends FrameLayout {
	private WeakHashMap<View, WeakReference<AutofitHelper>> autofitViews = new WeakHashMap<View, WeakReference<AutofitHelper>>();
	private boolean autofitEnabled;
	private float minTextSize;
	private float precision;
	
	public AutofitLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	public AutofitLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	private void readAttributes(final Context context, final AttributeSet attrs,
			final int defStyle) {
		boolean enabled = true;
		int minSize = -1;
		float precision = -1.0f;
		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableIds.autofit, defStyle,
					0);
			enabled = a.getBoolean(
					StyleableIds.autofitEnabled,
					true);
			minSize = a.getDimensionPixelSize(
					StyleableIds.autofitMinTextSize, -1);
			precision = a.getFloat(
					StyleableIds.autofitPrecision, -1.0f);
			a.recycle();
		}
		autofitEnabled = enabled;
		minTextSize = minSize;
		this.precision = precision;
	}

	/**
	 * ViewGroup's other addView overloads end up here, so children inflated from XML are covered
	 * too. create enables the helper first, so a false setting then detaches it and restores the
	 * view's starting size.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (!(child instanceof TextView)) {
			return;
		}
		TextView textView = (TextView) child;
		final AutofitHelper helper = AutofitHelper.create(textView)
				.setEnabled(autofitEnabled);
		if(precision > 0) {
			helper.setPrecision(precision);
		}
		if(minTextSize > 0) {
			helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
		}
		autofitViews.put(textView, new WeakReference<AutofitHelper>(helper));
	}
}
