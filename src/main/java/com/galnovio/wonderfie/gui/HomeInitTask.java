/*
 * Only calls MemberApi.getMemberInfo for the home screen and keeps nothing from the call.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.wonderfie.member.MemberApi;

final class HomeInitTask implements Runnable {

    final HomeActivity activity;

    HomeInitTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MemberApi.getMemberInfo();
    }
}
