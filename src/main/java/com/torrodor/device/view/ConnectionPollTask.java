/*
 * Chooses the next UI steps from the two connection flags. Dock only gives showTipTask at 100 ms,
 * and remote only gives showNextTask at 100 ms. Every other case, both up or both down, gives
 * showNextTask at 100 ms and then showTipTask at 1500 ms.
 */
package com.torrodor.device.view;

final class ConnectionPollTask implements Runnable {
    final DeviceMain main;

    ConnectionPollTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        if (this.main.dockConnection.connected && !this.main.remoteConnection.connected) {
            this.main.handler.postDelayed(this.main.showTipTask, 100L);
        } else if (!this.main.dockConnection.connected && this.main.remoteConnection.connected) {
            this.main.handler.postDelayed(this.main.showNextTask, 100L);
        } else {
            this.main.handler.postDelayed(this.main.showNextTask, 100L);
            this.main.handler.postDelayed(this.main.showTipTask, 1500L);
        }
    }
}
