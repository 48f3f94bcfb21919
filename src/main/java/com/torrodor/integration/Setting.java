/*
 * Settings activity: onCreate loads the layout, reads the stored shutter-sound flag into soundOn
 * and draws the toggle from it, then attaches listeners to the toggle, the close button and five
 * setting rows.
 */
package com.torrodor.integration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Settings of the camera screen: the shutter sound toggle, and the rows that open a list of choices.
 */
public class Setting extends Activity {
	boolean soundOn;

	/**
	 * Chooses toggleOn when on is true and toggleOff otherwise; being static, it needs no Setting
	 * instance.
	 */
	static void setToggleImage(boolean on, ImageView view) {
		view.setImageResource(on ? DrawableIds.toggleOn : DrawableIds.toggleOff);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds2.setting);
		soundOn = AppPreferences.getShutterSound(this);
		// soundOn is read once per onCreate, and the toggle shows it before any listener is
		// attached.
		ImageView toggle = (ImageView) findViewById(LayoutIds.shutterSoundToggle);
		setToggleImage(soundOn, toggle);
		toggle.setOnClickListener(new SettingToggleClick(this));
		findViewById(LayoutIds.settingClose).setOnClickListener(new SettingCloseClickListener(this));
		findViewById(LayoutIds.settingPictureQuality).setOnClickListener(new SettingDetailType0Click(this));
		findViewById(LayoutIds.settingVideoQuality).setOnClickListener(new SettingDetailType1Click(this));
		findViewById(LayoutIds.settingCountdownFace).setOnClickListener(new SettingDetailType2Click(this));
		findViewById(LayoutIds.settingCountdownRemote).setOnClickListener(new SettingDetailType3Click(this));
		findViewById(LayoutIds.settingExposure).setOnClickListener(new SettingDetailType6Click(this));
	}
}
