package com.galnovio.wonderfie.gui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.graphlibray.effect.Effect;
import com.galnovio.graphlibray.effect.EffectList;
import com.galnovio.graphlibray.jni.BeautyJni;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.settings.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo edit and beauty ("filepath"): EditImageLoader loads the photo, looks for a face and makes
 * the first beauty picture at the settings' "AutoLevel"; the beauty levels (only with a face) and
 * the effects are chosen in the panel, and Save writes the result (SaveImageTask). With
 * "forResult" the new path goes back to the caller, else the preview opens.
 */
public class EditActivity extends BaseActivity
{
	/** The beauty levels offered: 0 (none) to MAX_LEVEL. */
	static final int MAX_LEVEL = 3;

	Bundle extras;
	String filePath;
	Bitmap originalBitmap, editedBitmap, beautyBitmap, effectBitmap;
	BeautyJni beautyJni = new BeautyJni();
	boolean faceDetected;
	SharedPreferences settings;
	int firstBeautyArg, secondBeautyArg, thirdBeautyArg, fourthBeautyArg, fifthBeautyArg;
	/** The effect chosen (an Effect ordinal), -1 for none. */
	int effectType = -1;
	int secondEffectArg, thirdEffectArg, fourthEffectArg, fifthEffectArg;
	View controlPanel;
	View defaultTab;

	private ImageView preview;
	private View beautyTab, effectTab, saveButton;
	private View beautyBar, effectScroll;
	private final List<TextView> levelViews = new ArrayList<TextView>();
	private final List<TextView> effectViews = new ArrayList<TextView>();

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_edit;
	}

	@Override
	protected String getTitleText()
	{
		return getString(R.string.edit_title);
	}

	@Override
	protected String getPageName()
	{
		return getString(R.string.edit_page);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		extras = getIntent().getExtras();
		settings = Prefs.getSettings();
		preview = (ImageView) findViewById(R.id.edit_preview);
		controlPanel = findViewById(R.id.edit_panel);
		beautyBar = findViewById(R.id.edit_beauty_bar);
		effectScroll = findViewById(R.id.edit_effect_scroll);
		beautyTab = findViewById(R.id.edit_tab_beauty);
		effectTab = findViewById(R.id.edit_tab_effect);
		saveButton = findViewById(R.id.edit_save);
		new Thread(new EditImageLoader(this)).start();
	}

	/** The photo of filePath, scaled down by powers of two to at most 1600 pixels a side. */
	Bitmap loadBitmap()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1600)
		{
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/** Shows the most processed picture there is. */
	void refreshPreview()
	{
		Bitmap bitmap = effectBitmap != null ? effectBitmap : beautyBitmap != null ? beautyBitmap : getBeautySource();
		if (bitmap != null && !bitmap.isRecycled())
		{
			preview.setImageBitmap(bitmap);
		}
	}

	/** Sets the beauty arguments for the level; without a face the beauty pass changes nothing. */
	void applyAutoLevel(int level)
	{
		int strength = faceDetected ? level : 0;
		firstBeautyArg = BeautyJni.BEAUTY;
		secondBeautyArg = strength;
		thirdBeautyArg = strength;
	}

	/** Marks the level's button as the chosen one. */
	void showAutoLevel(int level)
	{
		for (int i = 0; i < levelViews.size(); i++)
		{
			markSelected(levelViews.get(i), i == level);
		}
	}

	Bitmap getBeautySource()
	{
		return editedBitmap != null ? editedBitmap : originalBitmap;
	}

	Bitmap getEffectSource()
	{
		return beautyBitmap != null ? beautyBitmap : getBeautySource();
	}

	boolean hasEffect()
	{
		return effectType >= 0;
	}

	/** Builds the level and effect buttons; without a face the levels ignore clicks. */
	void setupControls()
	{
		EditClickListener listener = new EditClickListener(this);
		for (int level = 0; level <= MAX_LEVEL; level++)
		{
			TextView view = addTool((ViewGroup) beautyBar, getString(R.string.edit_level, level));
			view.setOnClickListener(faceDetected ? listener : new EmptyClickListener(this));
			view.setEnabled(faceDetected);
			levelViews.add(view);
		}
		effectViews.add(addTool((ViewGroup) findViewById(R.id.edit_effect_bar), getString(R.string.edit_no_effect)));
		for (Effect effect : EffectList.getEffects())
		{
			effectViews.add(addTool((ViewGroup) findViewById(R.id.edit_effect_bar), effect.name()));
		}
		for (TextView view : effectViews)
		{
			view.setOnClickListener(listener);
		}
		markSelected(effectViews.get(0), true);
		beautyTab.setOnClickListener(listener);
		effectTab.setOnClickListener(listener);
		saveButton.setOnClickListener(listener);
		findViewById(R.id.edit_face_hint).setVisibility(faceDetected ? View.GONE : View.VISIBLE);
		defaultTab = faceDetected ? beautyTab : effectTab;
	}

	private TextView addTool(ViewGroup bar, String text)
	{
		TextView view = new TextView(this);
		view.setText(text);
		view.setGravity(android.view.Gravity.CENTER);
		view.setPadding(24, 0, 24, 0);
		markSelected(view, false);
		bar.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	private void markSelected(View view, boolean selected)
	{
		view.setSelected(selected);
		((TextView) view).setTextColor(getResources().getColor(selected ? R.color.edit_tool_active : R.color.edit_tool_text));
	}

	/** Shows the tools of the tab (beauty or effects). */
	void selectTab(View tab)
	{
		beautyBar.setVisibility(tab == beautyTab ? View.VISIBLE : View.GONE);
		effectScroll.setVisibility(tab == effectTab ? View.VISIBLE : View.GONE);
		markSelected(beautyTab, tab == beautyTab);
		markSelected(effectTab, tab == effectTab);
	}

	/** A tab, a beauty level, an effect or Save. */
	void onToolClick(View view)
	{
		if (view == beautyTab || view == effectTab)
		{
			selectTab(view);
		}
		else if (view == saveButton)
		{
			WFApp.getInstance().showProgress(this, "", false);
			new Thread(new SaveImageTask(this)).start();
		}
		else if (levelViews.contains(view))
		{
			int level = levelViews.indexOf(view);
			applyAutoLevel(level);
			showAutoLevel(level);
			// the pictures on show are remade on the worker
			preview.setImageBitmap(getBeautySource());
			WFApp.getInstance().showProgress(this, "", false);
			new Thread(new EditRefreshTask(this)).start();
		}
		else if (effectViews.contains(view))
		{
			int index = effectViews.indexOf(view);
			effectType = index - 1;
			for (int i = 0; i < effectViews.size(); i++)
			{
				markSelected(effectViews.get(i), i == index);
			}
			preview.setImageBitmap(getEffectSource());
			WFApp.getInstance().showProgress(this, "", false);
			new Thread(new EditBitmapRefreshTask(this)).start();
		}
	}
}
