/*
 * Saves the remote countdown from the selected row: rows 1 to 5 store that many seconds.
 */
package com.torrodor.integration;

final class DetailCountDownRemoteListener implements OptionSelectionListener {
	final SettingDetail detailActivity;
	
	DetailCountDownRemoteListener(SettingDetail detail) {
		this.detailActivity = detail;
	}
	
	@Override
	public final void onOptionSelected(int selectedIndex) {
		// Row 0 and any index above 5 store 0. This differs from the getter's unset default of 2.
		int countDownSec = 0;
		switch (selectedIndex) {
		case 1:
			countDownSec = 1;
			break;
		case 2:
			countDownSec = 2;
			break;
		case 3:
			countDownSec = 3;
			break;
		case 4:
			countDownSec = 4;
			break;
		case 5:
			countDownSec = 5;
			break;
		}
		AppPreferences.setCountDownSecRemote(detailActivity, countDownSec);
	}
}
