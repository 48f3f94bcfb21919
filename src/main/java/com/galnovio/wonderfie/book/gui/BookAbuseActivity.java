/*
 * Sends an abuse report. The send click packs the intent's "AlbumNbr" and the typed reason into a
 * JSON object and runs BookRequestTask.ABUSE with the progress dialog, with this activity as the
 * listener. An error toasts the server message and keeps the screen open for another try; success
 * toasts a confirmation and closes the screen.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.book.task.BookRequestTask;
import com.galnovio.wonderfie.gui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the album "AlbumNbr" to the server, with the reason written.
 */
public class BookAbuseActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_abuse;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.report_abuse);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		findViewById(R.id.abuse_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			JSONObject value = new JSONObject();
			// A missing extra gives null, and JSONObject.put with a null value removes the key, so
			// the request then carries no AlbumNbr.
			value.put("AlbumNbr", getIntent().getStringExtra("AlbumNbr"));
			value.put("reason", ((EditText) findViewById(R.id.abuse_reason)).getText().toString());
			ActionParams params = new ActionParams(value);
			params.setShowProgress(true);
			new BookRequestTask(this).start(BookRequestTask.ABUSE, params, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ApiResult result) {
		// The typed reason is not checked here, so an empty one is still sent.
		if (result.hasError()) {
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.abuse_sent, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
