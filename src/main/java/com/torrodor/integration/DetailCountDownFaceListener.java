/*
 * Maps the selected row of the face countdown list to seconds and saves the result.
 */
package com.torrodor.integration;

final class DetailCountDownFaceListener implements OptionSelectionListener {
	final SettingDetail detailActivity;
	
	DetailCountDownFaceListener(SettingDetail detail) {
		this.detailActivity = detail;
	}
	
	@Override
	public final void onOptionSelected(int selectedIndex) {
		// Row 0 and any unmatched index give 2 seconds. Row 1 gives 3 and row 2 gives 5.
		int countDownSec = 2;
		switch (selectedIndex) {
		case 1:
			countDownSec = 3;
			break;
		case 2:
			countDownSec = 5;
			break;
		}
		AppPreferences.setCountDownSecFace(detailActivity, countDownSec);
	}
}
