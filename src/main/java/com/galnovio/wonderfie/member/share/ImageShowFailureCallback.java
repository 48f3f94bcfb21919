/*
 * Ignores both messages and shows the share-failed toast through the listener's dialog, whose
 * showToast posts to the UI thread and ends the progress indicator there.
 */
package com.galnovio.wonderfie.member.share;

import android.os.Message;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.util.Callback;

final class ImageShowFailureCallback implements Callback {
    final WeiboShareListener owner;

    ImageShowFailureCallback(WeiboShareListener weiboShareListener) {
        this.owner = weiboShareListener;
    }

    @Override
    public final void onResult(Message success, Message fail) {
        owner.owner.showToast(owner.owner.activity.getString(
            Strings.shareFailed));
    }
}
