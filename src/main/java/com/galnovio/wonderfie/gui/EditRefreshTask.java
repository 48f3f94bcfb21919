/*
 * Rebuilds both processed layers of the edit screen: it recycles the old beauty and effect
 * bitmaps, reprocesses the beauty source, then the effect source when an effect is set.
 */
package com.galnovio.wonderfie.gui;

final class EditRefreshTask implements Runnable {

    final EditActivity activity;

    EditRefreshTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(activity.beautyBitmap != null)
        {
            activity.beautyBitmap.recycle();
            activity.beautyBitmap = null;
        }
        if(activity.effectBitmap != null)
        {
            activity.effectBitmap.recycle();
            activity.effectBitmap = null;
        }
        activity.beautyBitmap = activity.beautyJni.process(activity.getBeautySource(), activity.firstBeautyArg, activity.secondBeautyArg, activity.thirdBeautyArg, activity.fourthBeautyArg, activity.fifthBeautyArg);
        if(activity.hasEffect())
            activity.effectBitmap = activity.beautyJni.process(activity.getEffectSource(), activity.effectType, activity.secondEffectArg, activity.thirdEffectArg, activity.fourthEffectArg, activity.fifthEffectArg);
        // With effectType 12 no done task is posted, so from here the progress is not closed and
        // the preview is not redrawn.
        if(activity.effectType != 12)
            activity.runOnUiThread(new EditRefreshDoneTask(this));
    }
}
