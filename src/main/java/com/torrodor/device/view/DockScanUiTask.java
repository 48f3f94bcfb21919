/*
 * Turns the dock adapter's progress indicator off and redraws the list. This undoes the true set
 * by DockListListener. It is skipped while dockAdapter is null.
 */
package com.torrodor.device.view;

final class DockScanUiTask implements Runnable {
    final DockScanListener task;

    DockScanUiTask(DockScanListener task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.list.dockAdapter != null) {
            this.task.list.dockAdapter.setShowProgress(false);
            this.task.list.dockAdapter.notifyDataSetChanged();
        }
    }
}
