package com.galnovio.wonderfie.photo.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.list.adapter.PhotoListAdapter;
import com.galnovio.wonderfie.photo.PhotoCache;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ImagePicker;
import com.galnovio.wonderfie.util.ScreenUtil;

/**
 * GUI: pick a photo from the app's photos or the device gallery. The path goes back as "filepath",
 * or, given "TargetActivity", to that screen.
 */
public class PhotoSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener,
	View.OnClickListener {
	private PhotoListAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.photo_select_activity;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.photo_select_title);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		findViewById(R.id.gallery_button).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		adapter = new PhotoListAdapter(this, ScreenUtil.getScreenWidth(this) / 3);
		adapter.setData(PhotoCache.loadPhotos(AppStorage.getPhotoDir()));
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		ImagePicker.pickImage(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		choose(adapter.getPath(position));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ImagePicker.REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = AppStorage.getPathFromUri(this, data.getData());
			if (path == null) {
				Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_LONG).show();
			} else {
				choose(path);
			}
		}
	}

	private void choose(String path) {
		String target = getIntent().getStringExtra("TargetActivity");
		if (!TextUtils.isEmpty(target)) {
			Bundle bundle = new Bundle();
			bundle.putString("filepath", path);
			ArgumentFragment argument = new ArgumentFragment();
			argument.setExtras(bundle);
			openActivity(argument, target);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("filepath", path));
		}
		finish();
	}
}
