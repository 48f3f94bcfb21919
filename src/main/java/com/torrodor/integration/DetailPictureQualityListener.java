/*
 * Saves picture quality from the selected row. Rows 1 and 2 store 1 and 2; row 0 and any other
 * index store 0.
 */
package com.torrodor.integration;

final class DetailPictureQualityListener implements OptionSelectionListener {
	final SettingDetail detailActivity;
	
	DetailPictureQualityListener(SettingDetail detail) {
		this.detailActivity = detail;
	}
	
	@Override
	public final void onOptionSelected(int selectedIndex) {
		int pictureQuality = 0;
		switch (selectedIndex) {
		case 1:
			pictureQuality = 1;
			break;
		case 2:
			pictureQuality = 2;
			break;
		}
		AppPreferences.setPictureQuality(detailActivity, pictureQuality);
	}
}
