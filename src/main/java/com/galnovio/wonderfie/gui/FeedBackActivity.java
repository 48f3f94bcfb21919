/*
 * Collects feedback text and an optional image, then submits them. Tapping the preview opens the
 * image picker, and a successful result is resolved to a file path and shown as a 100 dp
 * thumbnail. The send action starts FeedBackSubmitTask with a cancelable progress dialog, but only
 * when text or an image is present, and a FeedBackResultListener receives the outcome.
 */
package com.galnovio.wonderfie.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.galnovio.MemberR;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImagePicker;
import com.galnovio.wonderfie.util.ImageLoader;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	EditText contentEdit;
	/**
	 * File path of the picked image; it stays null until a pick succeeds.
	 */
	String imagePath;
	private ImageView previewImage;

	@Override
	protected final int getLayoutId() {
		return MemberR.layout.activity_feedback;
	}

	@Override
	protected final String getTitleText() {
		return getString(MemberR.string.feedback_title);
	}

	@Override
	protected final String getPageName() {
		return getString(MemberR.string.feedback_page);
	}

	@Override
	protected final void initViews(Bundle savedInstanceState) {
		previewImage = (ImageView) findViewById(MemberR.id.feedback_image);
		previewImage.setOnClickListener(this);
		contentEdit = (EditText) findViewById(MemberR.id.feedback_content);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored, so any previous imagePath and preview are kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case ImagePicker.REQUEST_CODE:
					imagePath = AppStorage.getPathFromUri(this, data.getData());
					int size = CommonUtils.dpToPx(getApplicationContext(),
						100);
					// A decode failure is only logged; imagePath is already set, so the image
					// still counts as present when sending.
					try {
						Bitmap bitmap = new ImageLoader()
							.loadScaledBitmap(imagePath, new ImageSize(size, size));
						previewImage.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == MemberR.id.feedback_image) {
			ImagePicker.pickImage(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MemberR.menu.feedback, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == MemberR.id.action_send) {
			String content = contentEdit.getText().toString();
			// Either text or an image is enough to send; with neither, the item is consumed and
			// nothing happens.
			if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(imagePath)) {
				ActionParams actionParams = new ActionParams();
				actionParams.setShowProgress(true);
				actionParams.setCancelable(true);

				FeedBackSubmitTask task = new FeedBackSubmitTask(this, this);
				task.start(0, actionParams, new FeedBackResultListener(this));
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
