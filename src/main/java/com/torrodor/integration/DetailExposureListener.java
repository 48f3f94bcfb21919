/*
 * Converts the selected row into an exposure step and saves it.
 */
package com.torrodor.integration;

final class DetailExposureListener implements OptionSelectionListener {
	final SettingDetail detailActivity;
	
	DetailExposureListener(SettingDetail detail) {
		this.detailActivity = detail;
	}
	
	@Override
	public final void onOptionSelected(int selectedIndex) {
		// Rows 0 to 4 map to row minus 2, so row 3 gives 1. Any other index keeps -2.
		int exposureValue = -2;
		switch (selectedIndex) {
		case 1:
			exposureValue = -1;
			break;
		case 2:
			exposureValue = 0;
			break;
		case 3:
			exposureValue = 1;
			break;
		case 4:
			exposureValue = 2;
			break;
		}
		AppPreferences.setExposureValue(detailActivity, exposureValue);
	}
}
