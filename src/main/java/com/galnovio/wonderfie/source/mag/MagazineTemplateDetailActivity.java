package com.galnovio.wonderfie.source.mag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.base.ResultListener;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.gui.TemplateEditFragment;
import com.galnovio.wonderfie.book.object.FillInPicture;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.template.store.TemplateStore;
import com.galnovio.wonderfie.template.store.TemplateUpdater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The detail of a magazine template, given as "template" (MagDetailItem) or, from the gift page, as
 * "magTemp" (Magazine, its seq): the poster editor on it, with adding a text, switching to another
 * downloaded template and saving the poster as a book.
 */
public class MagazineTemplateDetailActivity extends BaseActivity implements View.OnClickListener {
	TemplateEditFragment fragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_magazine_template_detail;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.magazine_title);
	}

	/** The downloaded templates, then those of the list last fetched. */
	static List<MagDetailItem> knownTemplates() {
		List<JSONObject> rows = new TemplateStore().getRows(new MagDetailItem().getTempTypeName());
		JSONArray list = new TemplateUpdater(MagDetailItem.op, MagDetailItem.plugin, 2).getStoredList();
		for (int i = 0; list != null && i < list.length(); i++) {
			rows.add(list.optJSONObject(i));
		}
		List<MagDetailItem> items = new ArrayList<MagDetailItem>();
		for (JSONObject row : rows) {
			MagDetailItem item = new MagDetailItem();
			item.setRowData(row);
			items.add(item);
		}
		return items;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		for (int id : new int[] { R.id.btn_add_text, R.id.btn_switch, R.id.btn_save }) {
			findViewById(id).setOnClickListener(this);
		}
		fragment = new TemplateEditFragment();
		openEditor(false);
	}

	/** Opens the editor; a "magTemp" that no known template has is looked for in the server's list first. */
	void openEditor(boolean listFetched) {
		MagDetailItem template = getIntent().getParcelableExtra("template");
		Magazine magazine = getIntent().getParcelableExtra("magTemp");
		if (template == null && magazine != null) {
			for (MagDetailItem item : knownTemplates()) {
				if (template == null && item.getSeq() == magazine.getSeq()) {
					template = item;
				}
			}
			if (template == null && !listFetched) {
				ListFetch fetch = new ListFetch();
				fetch.start(0, new ActionParams(), fetch);
				return;
			}
		}
		Bundle args = new Bundle();
		args.putParcelable("template", template);
		if (template != null) {
			args.putParcelable("fillInPic", new FillInPicture(template.getImagePositions().size()));
		}
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	/** Fetches the server's template list (kept by TemplateUpdater), then opens the editor. */
	final class ListFetch extends BaseAction implements ResultListener {
		ListFetch() {
			super(MagazineTemplateDetailActivity.this);
		}

		@Override
		public ApiResult handle(int actionId, ActionParams params) {
			return new TemplateUpdater(MagDetailItem.op, MagDetailItem.plugin, 2).fetch();
		}

		@Override
		public void onResult(ApiResult result) {
			openEditor(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (fragment.getTemplate() == null) {
			return;
		}
		if (v.getId() == R.id.btn_add_text) {
			fragment.deselectAll();
			fragment.editWidgetText(null);
		} else if (v.getId() == R.id.btn_switch) {
			List<MagDetailItem> items = new ArrayList<MagDetailItem>();
			for (MagDetailItem item : knownTemplates()) {
				if (new TemplateStore().isDownloaded(item) && item.getSeq() != fragment.getTemplate().getSeq()) {
					items.add(item);
				}
			}
			if (!items.isEmpty()) {
				fragment.switchTemplate(items.get(0));
			}
		} else if (v.getId() == R.id.btn_save) {
			fragment.deselectAll();
			String path = fragment.saveImage();
			if (!TextUtils.isEmpty(path)) {
				new BookStore().addBook(fragment.getTemplate().getName(), path, Collections.singletonList(path), "",
						0, true);
				fragment.markSaved();
				Toast.makeText(this, R.string.mag_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** The photo screens answer this activity; their results go on to the editor. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 14101 || requestCode == 14102 || requestCode == 15426 || requestCode == 15427) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
