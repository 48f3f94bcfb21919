/*
 * Feeds a grid with one row per scene: a fixed-size thumbnail, a download button and a progress
 * bar. Rows are recycled through a `SceneViewHolder` kept in the view tag. Every `getView` binds a
 * new `DownloadButton` and `SceneActionCallback` to the item at that position. The package-private
 * `templateStore` and `context` are shared with those callbacks, for saving downloads and
 * finishing the activity.
 */
package com.galnovio.wonderfie.source.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnovio.R;
import com.galnovio.wonderfie.template.download.DownloadButton;
import com.galnovio.wonderfie.template.download.DownloadHost;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.template.store.TemplateStore;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageLoader;

import java.util.List;

public final class SceneAdapter extends BaseAdapter {
	/**
	 * This is the same list object the fragment clears and refills, so changes show up after
	 * `notifyDataSetChanged`.
	 */
	private List<TemplateObject> items;
	private LayoutInflater inflater;
	private Drawable placeholder;
	private int thumbWidth, thumbHeight, displayMode;
	private ImageLoader imageLoader;
    TemplateStore templateStore;
    Context context;

	public SceneAdapter(Context context, List<TemplateObject> items, int displayMode) {
        try {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            this.placeholder = new ColorDrawable(Color.GRAY);
            // The 80 by 120 dp thumbnail size is converted to pixels once and reused for every
            // row.
            this.thumbWidth = CommonUtils.dpToPx(context, 80);
            this.thumbHeight = CommonUtils.dpToPx(context, 120);
            this.templateStore = new TemplateStore();
            this.displayMode = displayMode;
            this.imageLoader = new ImageLoader(placeholder);
        } catch (Exception e) {
           e.printStackTrace();
        }
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so every position reports 0.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SceneViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_scene, null);
			holder = new SceneViewHolder(this);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
			// Setting the size on the layout params before layout gives every thumbnail the same
			// box, whatever the image's own size.
			holder.thumbView.getLayoutParams().width = this.thumbWidth;
			holder.thumbView.getLayoutParams().height = this.thumbHeight;
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_download);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_download);
			convertView.setTag(holder);
		} else {
			holder = (SceneViewHolder)convertView.getTag();
		}
		// Assumes every item in the list is a `Scene`.
		Scene item = (Scene) this.items.get(position);
		imageLoader.displayImage(item.getThumb().toString(), holder.thumbView);

		// A new wrapper and callback are made on every call, so a recycled row is rebound to the
		// item now at this position.
		DownloadButton downloadButton = new DownloadButton(templateStore, holder.actionButton, holder.progressBar);
		DownloadHost callback = new SceneActionCallback(this, item);
		downloadButton.bind(item, callback);

        // Thumbnail taps go to a listener that holds this row's download button.
        holder.thumbView.setOnClickListener(new ThumbClickListener(this, downloadButton));
		return convertView;
	}

}
