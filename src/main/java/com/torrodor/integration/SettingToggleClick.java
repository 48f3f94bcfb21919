/*
 * Handles clicks on Setting's toggles. For the shutter sound toggle, it flips soundOn, updates the
 * toggle image and saves the new value for getShutterSound.
 */
package com.torrodor.integration;

import android.view.View;
import android.widget.ImageView;

final class SettingToggleClick implements View.OnClickListener {
	final Setting settingActivity;
	
	SettingToggleClick(Setting setting) {
		this.settingActivity = setting;
	}
	
	@Override
	public final void onClick(View view) {
		// Clicks on any other view id are ignored.
		if (view.getId() == LayoutIds.shutterSoundToggle) {
			settingActivity.soundOn = !settingActivity.soundOn;
			Setting.setToggleImage(settingActivity.soundOn, (ImageView)view);
			AppPreferences.setShutterSound(settingActivity, settingActivity.soundOn);
		}
	}
}
