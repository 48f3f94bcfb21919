/*
 * The switches and the seek bar are set from their stored values before their listeners are
 * attached, so the initial setup writes nothing back, and each later change is committed at once.
 * Two preference stores are used: the settings one reached through Prefs and the data one reached
 * through com.galnovio.wonderfie.data.Prefs, which is why the latter is always written fully
 * qualified.
 */
package com.galnovio.wonderfie.gui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.settings.Prefs;

/**
 * The settings the app reads: the camera's sounds (settings "Sound"), the album page view (data
 * "book_mode"), the edit screen's first beauty level (settings "AutoLevel") and how long shared
 * albums still wait for download (data "pending_download_period"); and the way to the feedback
 * screen. Opened from the home drawer.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener
{
	private CompoundButton soundSwitch;
	private CompoundButton bookFlipSwitch;
	private TextView autoLevelText;
	private int[] periods;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_setting;
	}

	@Override
	protected String getTitleText()
	{
		return getString(R.string.setting_title);
	}

	@Override
	protected String getPageName()
	{
		return getString(R.string.setting_page);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		soundSwitch = (CompoundButton) findViewById(R.id.setting_sound);
		soundSwitch.setChecked(Prefs.isSoundEnabled());
		soundSwitch.setOnCheckedChangeListener(this);
		bookFlipSwitch = (CompoundButton) findViewById(R.id.setting_book_flip);
		// Book mode is stored as an int, and only 1 counts as on.
		bookFlipSwitch.setChecked(com.galnovio.wonderfie.data.Prefs.getBookMode() == 1);
		bookFlipSwitch.setOnCheckedChangeListener(this);

		// Defaults to level 1 when never set; the same value seeds both the label and the seek
		// bar.
		int level = Prefs.getSettings().getInt("AutoLevel", 1);
		autoLevelText = (TextView) findViewById(R.id.setting_auto_level_text);
		autoLevelText.setText(getString(R.string.setting_auto_level, level));
		SeekBar autoLevel = (SeekBar) findViewById(R.id.setting_auto_level);
		autoLevel.setProgress(level);
		autoLevel.setOnSeekBarChangeListener(this);

		periods = getResources().getIntArray(R.array.setting_download_period_values);
		long period = com.galnovio.wonderfie.data.Prefs.getPendingDownloadPeriod();
		Spinner periodSpinner = (Spinner) findViewById(R.id.setting_download_period);
		// Picks the spinner row whose value equals the stored period; if none matches, the spinner
		// keeps its default row. Passing false to setSelection skips the animation.
		for (int i = 0; i < periods.length; i++)
		{
			if (periods[i] == period)
			{
				// The feedback button is the only view given this click listener.
				periodSpinner.setSelection(i, false);
			}
		}
		periodSpinner.setOnItemSelectedListener(this);

		findViewById(R.id.setting_feedback).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (button == soundSwitch)
		{
			Prefs.getSettings().edit().putBoolean("Sound", isChecked).commit();
		}
		else if (button == bookFlipSwitch)
		{
			com.galnovio.wonderfie.data.Prefs.getPrefs().edit().putInt("book_mode", isChecked ? 1 : 0).commit();
			// the album views on show rebuild themselves in the new page view
			WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.book.animation.change", null);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Every step is saved, whether or not the user moved the bar, and the label follows the
		// bar's value.
		Prefs.getSettings().edit().putInt("AutoLevel", progress).commit();
		autoLevelText.setText(getString(R.string.setting_auto_level, progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		SharedPreferences.Editor editor = com.galnovio.wonderfie.data.Prefs.getPrefs().edit();
		// The position indexes periods, so the spinner's entries must be in the same order as
		// setting_download_period_values; the int is widened to long for storage.
		editor.putLong("pending_download_period", periods[position]).commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	@Override
	public void onClick(View v)
	{
		openActivity(FeedBackActivity.class);
	}
}
