/*
 * Edits one image on two tabs: a crop view with a free or fixed aspect ratio, and a rotate view
 * with left and right rotation and horizontal and vertical flips. The image comes either from the
 * "filepath" extra, loaded on a background thread, or from the shared BitmapHolder. A mutable
 * ARGB_8888 copy is kept in editedBitmap, so originalBitmap stays available for reset. switchTab
 * hands editedBitmap to the visible view, and when the rotate tab is left it adopts the rotate
 * view's bitmap, so a rotation carries over into cropping. A "flag" extra of 2014102401 shows a
 * one-time tip and hides the ratio bar and bottom panel on the crop tab. Done runs the save task
 * on another thread behind a progress dialog.
 */
package com.galnovio.wonderfie.gui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.RotateImageView;
import com.galnovio.CameraR;
import com.galnovio.graphlibray.BitmapHolder;
import com.galnovio.graphlibray.util.GraphUtils;
import com.galnovio.graphlibray.view.MyImageView;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.dialog.DialogHelper;

import java.io.File;

/**
 * GUI:编辑
 * 
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout cropTab;
	LinearLayout rotateTab;
	CropImageView cropView;
	RotateImageView rotateView;

	private TextView resetButton;
	private ImageView expandButton;

	private LinearLayout bottomPanel;

	// 裁剪panel
	private LinearLayout cropToolbar;
	private LinearLayout freeCropOption;
	private LinearLayout square1to1Option;
	private LinearLayout landscape4to3Option;
	private LinearLayout portrait3to4Option;

	// 旋转panel
	private LinearLayout rotateToolbar;
	private MyImageView rotateLeftIcon;
	private MyImageView rotateRightIcon;
	private MyImageView flipHorizontalIcon;
	private MyImageView flipVerticalIcon;

	/**
	 * Not changed by the edits in this class; reset makes a fresh mutable copy of it.
	 */
	Bitmap originalBitmap;
	Bitmap editedBitmap;
	/**
	 * Null until the first switchTab call at the end of initViews.
	 */
	View activeTab;
	String filePath;
	/**
	 * Label of the selected ratio, set only by selectCropRatio, for example "cut(4:3)" for the
	 * landscape option.
	 */
	String cropRatio = "cut(x:x)";
	/**
	 * Set by any rotate or flip and cleared by reset.
	 */
	boolean isModified = false;
	/**
	 * Replaced only when the "flag" extra is present; of the possible values, only 2014102401
	 * changes behaviour in this class.
	 */
	int launchMode = 2014102400;

	@Override
	protected final int getLayoutId() {
		return CameraR.layout.activity_crop;
	}

	@Override
	protected final String getTitleText() {
		return getString(CameraR.string.crop_title);
	}

	@Override
	protected final String getPageName() {
		return getString(CameraR.string.crop_page);
	}

	@Override
	protected final void initViews(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			filePath = extras.getString("filepath");
			if (extras.containsKey("flag")) {
				launchMode = extras.getInt("flag");
			}
			if (!TextUtils.isEmpty(filePath)) {
				// Existence is checked only when a path was given. A missing file ends the setup.
				if (!new File(filePath).exists()) {
					Toast.makeText(this, CameraR.string.file_not_found, Toast.LENGTH_LONG).show();
					onBackPressed();
					return;
				}
			}
		}

		cropView = (CropImageView) findViewById(CameraR.id.crop_view);
		rotateView = (RotateImageView) findViewById(CameraR.id.rotate_view);

		resetButton = (TextView) findViewById(CameraR.id.reset_button);
		resetButton.setOnClickListener(this);
		resetButton.setVisibility(View.GONE);

		expandButton = (ImageView) findViewById(CameraR.id.expand_button);
		expandButton.setOnClickListener(this);

		bottomPanel = (LinearLayout) findViewById(CameraR.id.bottom_panel);

		// 裁剪panel
		cropToolbar = (LinearLayout) findViewById(CameraR.id.crop_toolbar);

		freeCropOption = (LinearLayout) findViewById(CameraR.id.crop_free);
		freeCropOption.setOnClickListener(this);
		square1to1Option = (LinearLayout) findViewById(CameraR.id.crop_1_1);
		square1to1Option.setOnClickListener(this);
		landscape4to3Option = (LinearLayout) findViewById(CameraR.id.crop_4_3);
		landscape4to3Option.setOnClickListener(this);
		portrait3to4Option = (LinearLayout) findViewById(CameraR.id.crop_3_4);
		portrait3to4Option.setOnClickListener(this);

		// 旋转panel
		rotateToolbar = (LinearLayout) findViewById(CameraR.id.rotate_toolbar);

		rotateLeftIcon = (MyImageView) findViewById(CameraR.id.rotate_left);
		rotateLeftIcon.setOnClickListener(this);
		rotateRightIcon = (MyImageView) findViewById(CameraR.id.rotate_right);
		rotateRightIcon.setOnClickListener(this);
		flipHorizontalIcon = (MyImageView) findViewById(CameraR.id.flip_horizontal);
		flipHorizontalIcon.setOnClickListener(this);
		flipVerticalIcon = (MyImageView) findViewById(CameraR.id.flip_vertical);
		flipVerticalIcon.setOnClickListener(this);

		cropTab = (LinearLayout) findViewById(CameraR.id.crop_tab);
		cropTab.setOnClickListener(this);
		rotateTab = (LinearLayout) findViewById(CameraR.id.rotate_tab);
		rotateTab.setOnClickListener(this);

		// The tip is shown once per install: the stored flag is written as false with a
		// synchronous commit before the dialog opens, so a later launch reads false.
		if (launchMode == 2014102401) {
			SharedPreferences prefs = getSharedPreferences("TIPS",
				MODE_PRIVATE);
			boolean isFirstShow = prefs.getBoolean("MattingCropTip",
				true);
			if (isFirstShow) {
				prefs.edit().putBoolean("MattingCropTip", false)
					.commit();
			}
			if (isFirstShow) {
				DialogHelper dialogHelper = new DialogHelper(this);
				dialogHelper.showTip(CameraR.drawable.matting_crop_tip,
					CameraR.drawable.matting_crop_tip_close);
			}
		}

		// With a path, loading runs on its own thread behind a progress dialog. Without one, the
		// holder's bitmap is copied into a mutable ARGB_8888 bitmap; if the holder is empty, both
		// bitmaps stay null.
		if (!TextUtils.isEmpty(filePath)) {
			WFApp.getInstance().showProgress(this, "", false);
			new Thread(new ImageLoadTask(this)).start();
		} else {
			originalBitmap = BitmapHolder.getInstance().getBitmap();
			if (originalBitmap != null) {
				editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
		}
		// Makes the crop tab active at start; when the image is still loading on the thread,
		// editedBitmap may be null at this point.
		switchTab(cropTab);
	}

	private void selectCropRatio(View clickedOption) {
		// Each option is checked on its own, so exactly the clicked option is highlighted and the
		// other three are cleared. Free turns off the fixed ratio, and any other option turns it
		// on and sets the ratio. Example: clicking 4:3 turns the fixed ratio on, sets it to (4,
		// 3), stores "cut(4:3)", and clears free, 1:1 and 3:4.
		if (clickedOption == freeCropOption) {
			cropRatio = "cut(x:x)";
			cropView.setFixedAspectRatio(false);
			setOptionActive(freeCropOption, true);
		} else {
			cropView.setFixedAspectRatio(true);
			setOptionActive(freeCropOption, false);
		}
		if (clickedOption == square1to1Option) {
			cropRatio = "cut(1:1)";
			cropView.setAspectRatio(1, 1);
			setOptionActive(square1to1Option, true);
		} else {
			setOptionActive(square1to1Option, false);
		}
		if (clickedOption == landscape4to3Option) {
			cropRatio = "cut(4:3)";
			cropView.setAspectRatio(4, 3); 
			setOptionActive(landscape4to3Option, true);
		} else {
			setOptionActive(landscape4to3Option, false);
		}
		if (clickedOption == portrait3to4Option) {
			cropRatio = "cut(3:4)";
			cropView.setAspectRatio(3, 4);
			setOptionActive(portrait3to4Option, true);
		} else {
			setOptionActive(portrait3to4Option, false);
		}
	}

	/**
	 * 当激活时高亮其TextView和对应ImageView
	 */
	private void setTabActive(View tabView, boolean isActive) {
		// Expects the tab to hold an ImageView at child 0 and a TextView at child 1. The icon's
		// tag holds the base drawable name, and the active state appends "_active", so "name"
		// becomes "name_active". A lookup result of 0 or less means no such drawable, and the icon
		// is left unchanged.
		LinearLayout tabLayout = (LinearLayout) tabView;
		ImageView imageView = (ImageView) tabLayout.getChildAt(0);
		TextView textView = (TextView) tabLayout.getChildAt(1);

		String iconName = imageView.getTag().toString();

		if (isActive) {
			iconName += "_active";
			textView.setTextColor(getResources().getColor(CameraR.color.text_active));
		} else {
			textView.setTextColor(getResources().getColor(CameraR.color.text_normal));
		}

		int iconId = WFApp.getInstance()
			.getResourceId("drawable", iconName);
		if (iconId > 0) {
			imageView.setImageResource(iconId);
		}
	}

	/**
	 * 当选中时，高亮该选项
	 */
	private void setOptionActive(LinearLayout optionView, boolean isActive) {
		// Expects an indicator at child 0, the icon at child 1 and the text at child 2. The
		// indicator is made INVISIBLE rather than GONE when inactive, so the option keeps its
		// size.
		ImageView iconView = (ImageView) optionView.getChildAt(1);
		TextView textView = (TextView) optionView.getChildAt(2);

		String iconName = iconView.getTag().toString();

		if (isActive) {
			iconName += "_active";
			optionView.getChildAt(0).setVisibility(View.VISIBLE);
			textView.setTextColor(getResources().getColor(CameraR.color.text_active));
		} else {
			optionView.getChildAt(0).setVisibility(View.INVISIBLE);
			textView.setTextColor(getResources().getColor(CameraR.color.text_normal));
		}

		int iconId = WFApp.getInstance()
			.getResourceId("drawable", iconName);
		if (iconId > 0) {
			iconView.setImageResource(iconId);
		}
	}

	/**
	 * 切换Tab时，调整内容
	 */
	private void switchTab(View currentTab) {
		// Leaving the crop tab hides its view and toolbar and shows the expand button. Leaving the
		// rotate tab hides its view and toolbar, and if the rotate view now holds a different
		// bitmap, the old edited bitmap is recycled and the rotate view's bitmap becomes
		// editedBitmap.
		if (activeTab != null) {
			this.setTabActive(activeTab, false);

			if (activeTab == cropTab) {
				cropView.setVisibility(View.GONE);
				cropToolbar.setVisibility(View.GONE);

				expandButton.setVisibility(View.VISIBLE);
			} else if (activeTab == rotateTab) {
				rotateView.setVisibility(View.GONE);
				rotateToolbar.setVisibility(View.GONE);

				if (editedBitmap != rotateView.getBitmap()) {
					GraphUtils.recycleBitmap(editedBitmap);
					editedBitmap = rotateView.getBitmap();
				}
			}
		}

		activeTab = currentTab;
		this.setTabActive(activeTab, true);

		if (activeTab == cropTab) {
			cropView.setVisibility(View.VISIBLE);
			cropView.setImageBitmap(editedBitmap);

			// In flag mode the crop tab has no ratio bar or bottom panel. Otherwise the ratio is
			// reset to free each time the tab is entered, and a collapsed panel is reopened.
			if (launchMode == 2014102401) {
				expandButton.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.GONE);
			} else {
				cropToolbar.setVisibility(View.VISIBLE);
				selectCropRatio(freeCropOption);
				// 支持展开/收起裁剪panel
				if (bottomPanel.getVisibility() == View.GONE) {
					toggleBottomPanel();
				}
			}
		} else if (activeTab == rotateTab) {
			rotateView.setVisibility(View.VISIBLE);
			rotateView.setImageBitmap(editedBitmap);

			rotateToolbar.setVisibility(View.VISIBLE);

			// 支持展开/收起旋转panel
			if (bottomPanel.getVisibility() == View.GONE) {
				toggleBottomPanel();
			}
		}
	}

	/**
	 * 在有激活tab情况下，收起/展开底部panel
	 */
	private void toggleBottomPanel() {
		// Opening needs an active tab; closing always proceeds. The expand button's icon is
		// swapped to match the new state.
		if (bottomPanel.getVisibility() == View.GONE) {

			if (activeTab != null) {
				bottomPanel.setVisibility(View.VISIBLE);
				expandButton.setImageResource(CameraR.drawable.panel_collapse);
			}
		} else {
			bottomPanel.setVisibility(View.GONE);

			expandButton.setImageResource(CameraR.drawable.panel_expand);
		}
	}

	/**
	 * Tab点击控制
	 */
	@Override
	public void onClick(View view) {
		view.setClickable(false);
		final int id = view.getId();

		// The reset button appears after any rotate or flip, and reset hides it again.
		if (id == CameraR.id.rotate_left
			|| id == CameraR.id.rotate_right) {
			resetButton.setVisibility(View.VISIBLE);
		} else if (id == CameraR.id.flip_horizontal
			|| id == CameraR.id.flip_vertical) {
			resetButton.setVisibility(View.VISIBLE);
		}
		if (id == CameraR.id.expand_button) {
			toggleBottomPanel();
		} else if (id == CameraR.id.crop_free
			|| id == CameraR.id.crop_1_1
			|| id == CameraR.id.crop_4_3
			|| id == CameraR.id.crop_3_4) {
			selectCropRatio(view);
		} else if (id == CameraR.id.rotate_left) {
			isModified = true;
			rotateView.rotateLeft();
		} else if (id == CameraR.id.rotate_right) {
			isModified = true;
			rotateView.rotateRight();
		} else if (id == CameraR.id.flip_horizontal) {
			isModified = true;
			rotateView.flipHorizontal();
		} else if (id == CameraR.id.flip_vertical) {
			isModified = true;
			rotateView.flipVertical();
		} else if (id == CameraR.id.reset_button) {
			// The current edited bitmap is recycled, and a new copy of the original is given to
			// whichever tab is showing, discarding rotations and flips.
			isModified = false;
			resetButton.setVisibility(View.GONE);
			GraphUtils.recycleBitmap(editedBitmap);
			if (originalBitmap != null) {
				editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

				if (activeTab == cropTab) {
					cropView.setImageBitmap(editedBitmap);
				} else if (activeTab == rotateTab) {
					rotateView.setImageBitmap(editedBitmap);
				}
			}
		} else if (id == CameraR.id.crop_tab
			|| id == CameraR.id.rotate_tab) {

			// Clicking the tab that is already active toggles the panel instead of switching; in
			// flag mode a click on the crop tab does nothing. The view is re-enabled here because
			// the return skips the last line.
			if (activeTab == view) {
				if (launchMode != 2014102401
					|| id == CameraR.id.rotate_tab) {
					toggleBottomPanel(); // 控制裁剪panel
				}
				view.setClickable(true);
				return;
			}
			switchTab(view);
		}
		view.setClickable(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(CameraR.menu.crop, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The save task runs on a new thread behind a progress dialog; the item is still passed on
		// to the superclass.
		if (item.getItemId() == CameraR.id.action_done) {
			WFApp.getInstance().showProgress(this, "", false);
			new Thread(new ImageSaveTask(this)).start();
		}
		return super.onOptionsItemSelected(item);
	}
}
