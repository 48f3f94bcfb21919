/*
 * Handles taps in a SettingDetail option list. It marks the tapped row as selected in the adapter
 * and refreshes the list. It then passes the position to the optional OptionSelectionListener,
 * which turns it into a stored setting.
 */
package com.torrodor.integration;

import android.view.View;
import android.widget.AdapterView;
import com.torrodor.adapter.StringListAdapter;

final class DetailItemClickListener implements AdapterView.OnItemClickListener {
	final SettingDetail detailActivity;
	final StringListAdapter adapter;
	final OptionSelectionListener optionListener;
	
	DetailItemClickListener(SettingDetail detail, StringListAdapter adapter, OptionSelectionListener optionListener) {
		this.detailActivity = detail;
		this.adapter = adapter;
		this.optionListener = optionListener;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedIndex(position);
		// The list is redrawn here, so the new highlight appears before the setting is saved.
		adapter.notifyDataSetChanged();
		// With a null listener, a tap only moves the highlight and saves nothing.
		if (optionListener != null) {
			optionListener.onOptionSelected(position);
		}
	}
}
