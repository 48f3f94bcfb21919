/*
 * Rebuilds only the effect layer of the edit screen, leaving the beauty bitmap as it is, then
 * posts EditBitmapRefreshDoneTask to the UI thread.
 */
package com.galnovio.wonderfie.gui;

final class EditBitmapRefreshTask implements Runnable {

    final EditActivity activity;

    EditBitmapRefreshTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The old bitmap is recycled first to free its pixels; with no effect set the field then
        // stays null.
        if(activity.effectBitmap != null)
        {
            activity.effectBitmap.recycle();
            activity.effectBitmap = null;
        }
        if(activity.hasEffect())
            activity.effectBitmap = activity.beautyJni.process(activity.getEffectSource(), activity.effectType, activity.secondEffectArg, activity.thirdEffectArg, activity.fourthEffectArg, activity.fifthEffectArg);
        activity.runOnUiThread(new EditBitmapRefreshDoneTask(this));
    }
}
