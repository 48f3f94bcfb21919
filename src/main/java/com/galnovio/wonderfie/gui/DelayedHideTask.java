/*
 * Posted by FadeOutListener 2.5 s after an album opens. If overlayView is still showing, it plays
 * noise_hide and leaves HideAnimationListener to set the overlay GONE when the animation ends.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galnovio.res.AnimRes;

final class DelayedHideTask implements Runnable
{
    final FadeOutListener listener;

    DelayedHideTask(FadeOutListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        if (listener.holder.overlayView.getVisibility() != View.GONE)
        {
            Animation anim_noise = AnimationUtils.loadAnimation(listener.holder.getActivity(),
                    AnimRes.noise_hide);
            anim_noise.setAnimationListener(new HideAnimationListener(listener.holder));
            listener.holder.overlayView.startAnimation(anim_noise);
        }
    }
}
