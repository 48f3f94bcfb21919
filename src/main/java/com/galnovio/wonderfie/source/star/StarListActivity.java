/*
 * Lists the pictures in the app's "star" folder as a grid of thumbnails. Tapping one copies its
 * file, under the same name, into the photo folder. It then sends the history refresh action and
 * closes the screen. If the copy fails, a toast is shown and the screen stays open.
 */
package com.galnovio.wonderfie.source.star;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.list.adapter.PhotoListAdapter;
import com.galnovio.wonderfie.photo.PhotoCache;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * GUI: the star pictures (the "star" folder of the app). The one tapped joins the photos the
 * camera offers as stickers, and the cameras are told to reload them.
 */
public class StarListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PhotoListAdapter adapter;

	/**
	 * Creates the folder when it is missing. The returned path ends with a separator, so callers
	 * can append a file name directly.
	 */
	static String getStarDir() {
		File dir = new File(AppStorage.getRootDir(), "star");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.photo_activity;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.star_title);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		TextView empty = (TextView) findViewById(R.id.photo_empty);
		empty.setText(R.string.star_empty);
		grid.setEmptyView(empty);
		// Each thumbnail is sized to a third of the screen width.
		adapter = new PhotoListAdapter(this, ScreenUtil.getScreenWidth(this) / 3);
		adapter.setData(PhotoCache.loadPhotos(getStarDir()));
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File star = new File(adapter.getPath(position));
		try {
			InputStream in = new FileInputStream(star);
			// A photo that already has this name is overwritten, because FileOutputStream
			// truncates the existing file.
			OutputStream out = new FileOutputStream(new File(AppStorage.getPhotoDir(), star.getName()));
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the file, which ends the copy.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_LONG).show();
			return;
		}
		// This is reached only after a complete copy, so the cameras reload only when the new
		// photo is in place.
		WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.history.refresh", null);
		finish();
	}
}
