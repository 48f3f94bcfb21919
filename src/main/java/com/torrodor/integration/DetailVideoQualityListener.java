/*
 * Saves video quality from the selected row. Rows 1 and 2 store 1 and 2; row 0 and any other index
 * store 0.
 */
package com.torrodor.integration;

final class DetailVideoQualityListener implements OptionSelectionListener {
	final SettingDetail detailActivity;
	
	DetailVideoQualityListener(SettingDetail detail) {
		this.detailActivity = detail;
	}
	
	@Override
	public final void onOptionSelected(int selectedIndex) {
		int videoQuality = 0;
		switch (selectedIndex) {
		case 1:
			videoQuality = 1;
			break;
		case 2:
			videoQuality = 2;
			break;
		}
		AppPreferences.setVideoQuality(detailActivity, videoQuality);
	}
}
