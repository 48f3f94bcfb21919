/*
 * Declares only the adapter accessors, which subclasses such as HListView implement over the
 * scroll view they extend. Both constructors pass straight to HorizontalScrollView.
 */
package com.galnovio.wonderfie.view.horizontallist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * A row of items from an adapter, scrolled sideways.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

	public AdapterView(Context context) {
		super(context);
	}

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);
}
