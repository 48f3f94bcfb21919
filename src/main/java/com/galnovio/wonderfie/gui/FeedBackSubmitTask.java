package com.galnovio.wonderfie.gui;

import android.app.Activity;

import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.member.MemberApi;

final class FeedBackSubmitTask extends BaseAction {

    final FeedBackActivity activity;

    public FeedBackSubmitTask(FeedBackActivity feedBackActivity, Activity host) {
        super(host);
        activity = feedBackActivity;
    }

    /**
     * Sends the edit box text and the picked picture, if any. The int argument and the params are
     * not used.
     */
    @Override
    public final ApiResult handle(int actionId, ActionParams params) {
        return MemberApi.sendFeedback(activity.contentEdit.getText().toString(), activity.imagePath);
    }
}
