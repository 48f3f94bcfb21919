/*
 * Handles a remote status report. If the remote is still not connected when this runs, it resets
 * the idle timer, shows the disconnected remote icon, toasts a failure naming the remote and calls
 * DeviceMain.restartSelf.
 */
package com.torrodor.device.view;

import android.widget.Toast;

import com.torrodor.integration.DrawableIds;
import com.torrodor.integration.StringIds;

final class RemoteDisconnectTask implements Runnable {
    final RemoteStatusListener owner;
    final int status;

    RemoteDisconnectTask(RemoteStatusListener listener, int status) {
        this.owner = listener;
        this.status = status;
    }

    @Override
    public final void run() {
        // The flag is read when the task runs. A remote that reconnected before then triggers
        // nothing.
        if (!this.owner.activity.remoteConnection.connected) {
            new StringBuilder("remote\u65b7\u7ddastatus:").append(this.status);
            this.owner.activity.resetIdleTimer();
            // A null remoteImage skips only the icon change. The toast and restart still happen.
            if (this.owner.activity.remoteImage != null) {
                this.owner.activity.remoteImage.setImageResource(DrawableIds.remoteDisconnected);
            }
            // The message is the connect-failed text, a space,
            // then the remote's name.
            Toast.makeText(this.owner.activity, this.owner.activity.getString(StringIds.connectFailed) + " " + this.owner.activity.getString(StringIds.remoteName), Toast.LENGTH_LONG).show();
            DeviceMain.restartSelf(this.owner.activity);
        }
    }
}
