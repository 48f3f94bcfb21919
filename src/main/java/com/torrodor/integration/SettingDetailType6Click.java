/*
 * Opens SettingDetail with Type 6. An open SettingDetail is brought to the front rather than
 * duplicated, and no transition animation plays.
 */
package com.torrodor.integration;

import android.content.Intent;
import android.view.View;

final class SettingDetailType6Click implements View.OnClickListener {
	final Setting settingActivity;
	
	SettingDetailType6Click(Setting setting) {
		this.settingActivity = setting;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(settingActivity, SettingDetail.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("Type", 6);
		settingActivity.startActivity(intent);
		// Passing zero for both animations turns off the transition started on the line above.
		settingActivity.overridePendingTransition(0, 0);
	}
}
