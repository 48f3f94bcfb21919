package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ArcMenu view library (not served by Maven Central): a control (the view given
 * in the layout) that opens and closes a row of items above it. Only the members the app calls.
 */
public class ArcMenu extends LinearLayout {

	/** Hears the menu open or close. */
	public interface OnToggleListener {
		void onToggle(boolean expanded);
	}

	private final LinearLayout items;
	private OnToggleListener toggleListener;

	public ArcMenu(Context context) {
		this(context, null);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		items = new LinearLayout(context);
		items.setVisibility(GONE);
		addView(items, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle();
				}
			});
		}
	}

	/** Sets the listener of opening and closing. */
	public void setOnToggleListener(OnToggleListener listener) {
		toggleListener = listener;
	}

	public boolean isExpanded() {
		return items.getVisibility() == VISIBLE;
	}

	public void toggle() {
		items.setVisibility(isExpanded() ? GONE : VISIBLE);
		if (toggleListener != null) {
			toggleListener.onToggle(isExpanded());
		}
	}

	/** Adds an item; a tap on it closes the menu and goes to the listener. */
	public void addItem(View item, final OnClickListener listener) {
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
				listener.onClick(v);
			}
		});
		items.addView(item);
	}
}
