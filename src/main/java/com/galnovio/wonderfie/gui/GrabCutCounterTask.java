/*
 * Runs on the UI thread after each change to the cutout view: bumps the usage counter of the
 * active tool, then refreshes the undo and redo state.
 */
package com.galnovio.wonderfie.gui;

final class GrabCutCounterTask implements Runnable {

    final GrabCutRefreshListener owner;

    GrabCutCounterTask(GrabCutRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // counts how often each tool was used
        if(owner.activity.activeTool == owner.activity.keepTool)
            owner.activity.foreCount++;
        else
        if(owner.activity.activeTool == owner.activity.removeTool)
            owner.activity.backCount++;
        else
	if(owner.activity.activeTool == owner.activity.daubTool)
	    owner.activity.daubCount++;
	else
	if(owner.activity.activeTool == owner.activity.eraserTool)
	    owner.activity.eraserCount++;
        else
        if(owner.activity.activeTool == owner.activity.curveTool)
            owner.activity.circleCount++;
        // Runs on every change, even when no counter moved because the active tool is none of the
        // five compared above.
        owner.activity.updateUndoRedo();
    }
}
