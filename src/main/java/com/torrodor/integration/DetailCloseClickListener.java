/*
 * Finishes the SettingDetail screen, whichever view was clicked.
 */
package com.torrodor.integration;

import android.view.View;

final class DetailCloseClickListener implements View.OnClickListener {
	final SettingDetail detailActivity;
	
	DetailCloseClickListener(SettingDetail detail) {
		this.detailActivity = detail;
	}
	
	@Override
	public final void onClick(View view) {
		detailActivity.finish();
	}
}
