/*
 * Wraps a ListPopupWindow anchored to the given view. Set the adapter and the item listener before
 * show().
 */
package com.galnovio.wonderfie.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * A small menu that drops from the view it belongs to.
 */
public class PopupMenuHelper
{
	private final ListPopupWindow popup;

	public PopupMenuHelper(Activity activity, View anchor)
	{
		popup = new ListPopupWindow(activity);
		popup.setAnchorView(anchor);
		// A modal popup takes all touch and key input while it is open, so taps meant for the
		// screen behind do not reach it.
		popup.setModal(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		popup.setOnItemClickListener(listener);
	}

	public void setAdapter(ListAdapter adapter)
	{
		popup.setAdapter(adapter);
	}

	public void show()
	{
		popup.show();
	}

	public void dismiss()
	{
		popup.dismiss();
	}
}
