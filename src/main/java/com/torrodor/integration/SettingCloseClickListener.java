/*
 * Finishes the Setting screen, whichever view was clicked.
 */
package com.torrodor.integration;

import android.view.View;

final class SettingCloseClickListener implements View.OnClickListener {
	final Setting settingActivity;
	
	SettingCloseClickListener(Setting setting) {
		this.settingActivity = setting;
	}
	
	@Override
	public final void onClick(View view) {
		settingActivity.finish();
	}
}
