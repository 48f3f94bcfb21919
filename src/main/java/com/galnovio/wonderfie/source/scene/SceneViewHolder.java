package com.galnovio.wonderfie.source.scene;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The views of one scene cell, kept in the cell's tag.
 */
final class SceneViewHolder {
    final SceneAdapter adapter;
    ImageView thumbView;
    Button actionButton;
    ProgressBar progressBar;

    SceneViewHolder(SceneAdapter adapter) {
        this.adapter = adapter;
    }
}
