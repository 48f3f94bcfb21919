package com.torrodor.integration;

import android.content.Intent;
import android.view.View;

final class SettingDetailType0Click implements View.OnClickListener {
	final Setting settingActivity;
	
	SettingDetailType0Click(Setting setting) {
		this.settingActivity = setting;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(settingActivity, SettingDetail.class);
		// Reordered to the front, which reuses an open detail screen. The zero
		// transition turns off animation.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("Type", 0);
		settingActivity.startActivity(intent);
		settingActivity.overridePendingTransition(0, 0);
	}
}
