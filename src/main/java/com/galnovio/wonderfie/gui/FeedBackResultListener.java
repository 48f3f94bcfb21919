/*
 * Handles the answer to a feedback submission: an error shows its message in a short toast and the
 * screen stays open; success finishes the feedback activity.
 */
package com.galnovio.wonderfie.gui;

import android.widget.Toast;

import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;

final class FeedBackResultListener implements ResultListener {

    final FeedBackActivity activity;

    FeedBackResultListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        if(result.hasError())
            Toast.makeText(activity.getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        else
            activity.finish();
    }
}
