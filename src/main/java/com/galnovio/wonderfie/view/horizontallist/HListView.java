/*
 * Builds a view for every adapter item into one horizontal LinearLayout, the scroll view's only
 * child. The whole row is rebuilt from scratch when the adapter is replaced or its data changes or
 * is invalidated. The selected index is kept apart from the views, so a rebuild marks the same
 * position as selected again. A tap first moves the selection and scrolls to the item, then tells
 * the click listener, then the select listener if the index changed.
 */
package com.galnovio.wonderfie.view.horizontallist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: every item of the adapter in one scrolling row. A tap tells the click listener,
 * and the select listener when the selection changes.
 */
public class HListView extends AdapterView<ListAdapter> {
	private final LinearLayout row;
	private ListAdapter adapter;
	private OnItemClickListener clickListener;
	private OnItemSelectListener selectListener;
	/**
	 * -1 means nothing is selected; an index past the row's end marks no item.
	 */
	private int selection = -1;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Wrap-content wide so the row can grow past the view and scroll, and as tall as the view.
		addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts with nothing selected.
		selection = -1;
		fill();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		selectListener = listener;
	}

	public void setSelection(int position) {
		selection = position;
		for (int i = 0; i < row.getChildCount(); i++) {
			row.getChildAt(i).setSelected(i == position);
		}
		// Only an index within the row scrolls, bringing the item's left edge to the view's left;
		// -1 just clears the selected state of every item.
		if (position >= 0 && position < row.getChildCount()) {
			smoothScrollTo(row.getChildAt(position).getLeft(), 0);
		}
	}

	private void fill() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convert view is passed, so each rebuild asks the adapter for new views for all
			// items.
			View item = adapter.getView(i, null, row);
			final int position = i;
			item.setSelected(i == selection);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemTapped(position);
				}
			});
			// An item keeps its own layout size if it has one; otherwise it is as wide as its
			// content and as tall as the row.
			ViewGroup.LayoutParams params = item.getLayoutParams();
			row.addView(item, new LinearLayout.LayoutParams(params != null ? params.width
				: ViewGroup.LayoutParams.WRAP_CONTENT, params != null ? params.height
				: ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private void onItemTapped(int position) {
		// Taken before setSelection overwrites selection. Tapping the selected item again tells
		// only the click listener.
		boolean changed = position != selection;
		setSelection(position);
		if (clickListener != null) {
			clickListener.onItemClick(this, position);
		}
		if (changed && selectListener != null) {
			selectListener.onItemSelect(this, position);
		}
	}
}
