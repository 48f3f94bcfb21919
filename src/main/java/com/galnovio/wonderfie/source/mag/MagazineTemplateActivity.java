/*
 * Shows a grid of magazine templates. On setup, ListAction builds the list from the rows
 * TemplateUpdater stores, then the rows of the downloaded templates in TemplateStore, and drops
 * any row whose seq was already seen. ListListener puts the result into items and refreshes the
 * adapter. Each cell gets a DownloadButton bound to a TemplateHost, which supplies the download
 * plan, saves a finished download to the store and opens a template in
 * MagazineTemplateDetailActivity. onPause detaches DownloadManager's listeners from the cells.
 */
package com.galnovio.wonderfie.source.mag;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.template.download.DownloadButton;
import com.galnovio.wonderfie.template.download.DownloadHost;
import com.galnovio.wonderfie.template.download.DownloadManager;
import com.galnovio.wonderfie.template.download.DownloadPlan;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.template.store.TemplateStore;
import com.galnovio.wonderfie.template.store.TemplateUpdater;
import com.galnovio.wonderfie.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The magazine templates: those the server lists and those downloaded before, each with its
 * download button; a downloaded one opens in the template detail and editor.
 */
public class MagazineTemplateActivity extends BaseActivity {
	GridView gridView;
	/**
	 * Filled by ListListener and read by TemplateAdapter; it is final, so the adapter always reads
	 * the same list object.
	 */
	final List<MagDetailItem> items = new ArrayList<MagDetailItem>();
	TemplateStore store;
	ImageLoader imageLoader;
	TemplateAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_magazine_template;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.magazine_title);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setEmptyView(findViewById(R.id.empty_view));
		store = new TemplateStore();
		// Grey placeholder while a thumbnail loads.
		imageLoader = new ImageLoader(new ColorDrawable(Color.GRAY));
		adapter = new TemplateAdapter();
		gridView.setAdapter(adapter);
		// The list is loaded once, when the views are set up.
		new ListAction().start(0, new ActionParams(), new ListListener());
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadManager.getInstance().detachListeners();
	}

	/** Fetches the server's list (kept by TemplateUpdater) and adds the downloaded templates it lacks. */
	final class ListAction extends BaseAction {
		ListAction() {
			super(MagazineTemplateActivity.this);
		}

		@Override
		public ApiResult handle(int actionId, ActionParams params) {
			TemplateUpdater updater = new TemplateUpdater(MagDetailItem.op, MagDetailItem.plugin, 2);
			// The fetch's result carries any error, and its data is replaced below with the merged
			// list, so a failed fetch still shows the stored list and the downloaded templates.
			ApiResult result = updater.fetch();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray list = updater.getStoredList();
			for (int i = 0; list != null && i < list.length(); i++) {
				rows.add(list.optJSONObject(i));
			}
			// Server rows come first, so when a seq is in both, the server row wins; for example,
			// server seqs 3 and 5 with downloaded 3 and 8 give 3 (server row), 5, 8.
			rows.addAll(store.getRows(new MagDetailItem().getTempTypeName()));
			List<MagDetailItem> templates = new ArrayList<MagDetailItem>();
			Set<Integer> seqs = new HashSet<Integer>();
			for (JSONObject row : rows) {
				MagDetailItem item = new MagDetailItem();
				item.setRowData(row);
				// Set.add returns false for a seq already seen, which skips the duplicate.
				if (seqs.add(item.getSeq())) {
					templates.add(item);
				}
			}
			result.setData(templates);
			return result;
		}
	}

	final class ListListener implements ResultListener {
		@Override
		@SuppressWarnings("unchecked")
		public void onResult(ApiResult result) {
			if (result.hasError()) {
				// The toast only reports the error; the list below is still replaced with whatever
				// the result holds.
				Toast.makeText(MagazineTemplateActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
			}
			items.clear();
			items.addAll((List<MagDetailItem>) result.getData());
			adapter.notifyDataSetChanged();
		}
	}

	/** Opens a downloaded template in the detail and editor. */
	void open(TemplateObject template) {
		// The detail screen reads this back under "template" as a MagDetailItem.
		startActivity(new Intent(this, MagazineTemplateDetailActivity.class).putExtra("template", template));
	}

	final class TemplateHost implements DownloadHost {
		final MagDetailItem item;

		TemplateHost(MagDetailItem item) {
			this.item = item;
		}

		@Override
		public boolean isAutoUse() {
			return false;
		}

		@Override
		public DownloadPlan getDownloadPlan() {
			DownloadPlan plan = new DownloadPlan();
			// Total size from the row's "fsize"; files are the background, front and thumbnail
			// URLs that are not empty.
			plan.totalSize = item.getFsize();
			plan.files = item.getDownloadImages();
			return plan;
		}

		@Override
		public void onUse(TemplateObject template) {
			open(template);
		}

		@Override
		public void onDownloaded(TemplateObject template) {
			// Saving to the store makes the template show up among the downloaded rows the next
			// time a list is built, and lets the detail screen's switch find it.
			store.save(template);
		}
	}

	final class TemplateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_magazine, null);
			}
			MagDetailItem item = items.get(position);
			((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
			imageLoader.displayImage(item.getThumb(), (ImageView) view.findViewById(R.id.iv_thumb));
			// A new DownloadButton is made on every call, recycled views included, and bound to
			// this row's item and host.
			final DownloadButton button = new DownloadButton(store, (Button) view.findViewById(R.id.btn_download),
					(ProgressBar) view.findViewById(R.id.pb_download));
			button.bind(item, new TemplateHost(item));
			// Tapping the thumbnail calls startDownload on this row's button.
			view.findViewById(R.id.iv_thumb).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					button.startDownload();
				}
			});
			return view;
		}
	}
}
