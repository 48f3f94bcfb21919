package com.galnovio.wonderfie.photo.gui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.galnovio.R;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.ScreenUtil;
import com.galnovio.wonderfie.view.OnToggleListener;
import com.galnovio.wonderfie.view.ZoomImageView;

import java.io.File;

/**
 * GUI: one photo, zoomable ("filepath"). With "ChooseUse" the photo can be used: it goes back as
 * "filepath" and the parent screen opens; with "ShowHome" Home can be opened.
 */
public class PhotoPreviewActivity extends BaseActivity implements OnToggleListener {
	static final String HOME = "com.galnovio.wonderfie.gui.HomeActivity";
	String filePath;

	@Override
	protected int getLayoutId() {
		return R.layout.photo_preview_activity;
	}

	@Override
	protected String getTitleText() {
		String title = getIntent().getStringExtra("Title");
		return TextUtils.isEmpty(title) ? getString(R.string.photo_preview_title) : title;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		filePath = getIntent().getStringExtra("filepath");
		if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
			Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		FrameLayout frame = (FrameLayout) findViewById(R.id.preview_frame);
		int width = ScreenUtil.getScreenWidth(this);
		int height = ScreenUtil.getScreenHeight(this);
		ZoomImageView imageView = new ZoomImageView(this, frame);
		imageView.setImageBitmap(new ImageLoader().loadScaledBitmap(filePath, new ImageSize(width, height)));
		imageView.setTapListener(this);
		frame.addView(imageView, new ViewGroup.LayoutParams(width, height));
	}

	@Override
	public void onToggle() {
		ActionBar actionBar = getActionBar();
		if (actionBar == null) {
			return;
		}
		if (actionBar.isShowing()) {
			actionBar.hide();
		} else {
			actionBar.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_preview, menu);
		menu.findItem(R.id.action_use).setVisible(getIntent().getBooleanExtra("ChooseUse", false));
		menu.findItem(R.id.action_home).setVisible(getIntent().getBooleanExtra("ShowHome", false));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_use) {
			setResult(RESULT_OK, new Intent().putExtra("filepath", filePath));
			open(getIntent().getStringExtra(ArgumentFragment.KEY_PARENT));
			return true;
		} else if (item.getItemId() == R.id.action_home) {
			open(HOME);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Opens the screen below this one (when named) and closes this one. */
	private void open(String className) {
		if (!TextUtils.isEmpty(className)) {
			startActivity(new Intent().setClassName(this, className).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		finish();
	}
}
