/*
 * Turns the remote adapter's progress indicator off and redraws the list. This undoes the true set
 * by RemoteListListener. It is skipped while remoteAdapter is null.
 */
package com.torrodor.device.view;

final class RemoteScanUiTask implements Runnable {
    final RemoteScanListener task;

    RemoteScanUiTask(RemoteScanListener task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.list.remoteAdapter != null) {
            this.task.list.remoteAdapter.setShowProgress(false);
            this.task.list.remoteAdapter.notifyDataSetChanged();
        }
    }
}
