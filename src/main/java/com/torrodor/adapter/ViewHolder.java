package com.torrodor.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one device row of ItemListAdapter.
 */
final class ViewHolder {
    final ItemListAdapter adapter;
    ImageView icon;
    ImageView status;
    TextView title;
    ProgressBar progress;

    ViewHolder(ItemListAdapter adapter) {
        this.adapter = adapter;
    }
}
