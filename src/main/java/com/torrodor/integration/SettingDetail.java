/*
 * Choice list for one setting: onCreate reads the Type extra, picks the string array, the stored
 * choice's row and a listener, then fills a StringListAdapter with that row marked and hands the
 * adapter and listener to the item click handler.
 */
package com.torrodor.integration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.galnovio.R;
import com.torrodor.adapter.StringListAdapter;

import java.util.Arrays;

/**
 * The choices of one setting (extra "Type": 0 picture quality, 1 video quality, 2 face countdown,
 * 3 remote countdown, 6 exposure), the stored one checked; a tap stores the choice.
 */
public class SettingDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds2.settingDetail);
		// A missing or unknown Type falls to default, the picture-quality list.
		int type = getIntent().getIntExtra("Type", 0);
		int items;
		int selected;
		OptionSelectionListener listener;
		switch (type) {
		case 1:
			items = R.array.fiebot_video_qualities;
			selected = AppPreferences.getVideoQuality(this);
			listener = new DetailVideoQualityListener(this);
			break;
		case 2:
			items = R.array.fiebot_countdowns_face;
			int face = AppPreferences.getCountDownSecFace(this);
			// Stored seconds map to rows: 5 gives row 2, 3 gives row 1, any other value row 0.
			selected = face == 5 ? 2 : face == 3 ? 1 : 0;
			listener = new DetailCountDownFaceListener(this);
			break;
		case 3:
			items = R.array.fiebot_countdowns_remote;
			selected = AppPreferences.getCountDownSecRemote(this);
			listener = new DetailCountDownRemoteListener(this);
			break;
		case 6:
			items = R.array.fiebot_exposures;
			// The stored exposure is offset by 2 to give the row, e.g. a stored -2 gives row 0 and
			// 0 gives row 2.
			selected = AppPreferences.getExposureValue(this) + 2;
			listener = new DetailExposureListener(this);
			break;
		default:
			items = R.array.fiebot_picture_qualities;
			selected = AppPreferences.getPictureQuality(this);
			listener = new DetailPictureQualityListener(this);
			break;
		}
		StringListAdapter adapter = new StringListAdapter(this, Arrays.asList(getResources().getStringArray(items)));
		adapter.setSelectedIndex(selected);
		ListView list = (ListView) findViewById(LayoutIds.detailList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new DetailItemClickListener(this, adapter, listener));
		findViewById(LayoutIds.detailClose).setOnClickListener(new DetailCloseClickListener(this));
	}
}
