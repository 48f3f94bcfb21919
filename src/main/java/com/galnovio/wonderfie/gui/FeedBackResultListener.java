package com.galnovio.wonderfie.gui;

import android.widget.Toast;

import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.ResultListener;

final class FeedBackResultListener implements ResultListener {

    final FeedBackActivity activity;

    FeedBackResultListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    @Override
    public final void onResult(ApiResult apiresult) {
        // On error the message is shown as a short toast and the screen stays open. On success it
        // closes.
        if(apiresult.hasError())
            Toast.makeText(activity.getApplicationContext(), apiresult.getMessage(), Toast.LENGTH_SHORT).show();
        else
            activity.finish();
    }
}
