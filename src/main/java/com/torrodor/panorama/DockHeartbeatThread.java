/*
 * Drives the rotation of a panorama. While the session runs, each loop turns the dock with a byte
 * command chosen from the dock name, camera id, firmware version and picture rotation, then
 * schedules a picture on the shared handler. Once elapsedTicks passes maxFrameCount, the loop
 * stops the capture and stitches the collected frames on this thread instead of turning.
 */
package com.torrodor.panorama;

/**
 * Adds one tick per 4.5 s while running, sharing elapsedTicks with CaptureTimeoutTask. Each tick
 * turns the dock and takes its picture 3 s later.
 */
final class DockHeartbeatThread extends Thread {
	final PanoramaCapture owner;

	DockHeartbeatThread(PanoramaCapture panoramaCapture) {
		super();
		owner = panoramaCapture;
	}

	@Override
	public final void run() {
		// running is read again only after each sleep, so a stop takes effect at the next check.
		while(owner.running) {
			try
			{
				++owner.elapsedTicks;
				// With maxFrameCount 11, CaptureTimeoutTask made tick 1 and this loop turns on
				// ticks 2 through 11, giving 11 pictures; tick 12 stops and stitches.
				if(owner.elapsedTicks > owner.maxFrameCount) {								 				
				    // stopCapture runs before stitching so pending handler posts are dropped.
				    // Because it interrupts this very thread, the sleep below throws at once; the
				    // catch prints it, and the loop ends because running is now false.
				    owner.stopCapture();
				    owner.stitcher.setFrames(owner.frames);
					owner.stitcher.startStitching();
				} else {
					// Falls back to this default name when the dock reports none.
					String remoteName = "FieBot-Dock";
					if(owner.controller.getDockState().getName() != null)
						remoteName = owner.controller.getDockState().getName();
					
					// For this name, dockFirmwareVersion below 16 sends the command with no argument.
					// Otherwise the argument is 5 at rotation 0 and 4 at 90 or 270, and other
					// rotations send nothing.
					if(remoteName.equals("FieBot-Dock")) {
						if(owner.cameraView.getCameraId() == 0) {
							if(owner.controller.dockFirmwareVersion >= 16) {
								if(owner.cameraView.getPictureRotation() == 0) {
									owner.controller.getDockState().sendByteValueCommand((byte)0x21, 5);
								} else if(owner.cameraView.getPictureRotation() == 90
														|| owner.cameraView.getPictureRotation() == 270) {
									owner.controller.getDockState().sendByteValueCommand((byte)0x21, 4);
								}
							} else {
								owner.controller.getDockState().sendByteCommand((byte)0x21);
							}
						} else {
							if(owner.controller.dockFirmwareVersion >= 16) {
								if(owner.cameraView.getPictureRotation() == 0) {
									owner.controller.getDockState().sendByteValueCommand((byte)0x23, 5);
								} else if(owner.cameraView.getPictureRotation() == 90
														|| owner.cameraView.getPictureRotation() == 270) {
									owner.controller.getDockState().sendByteValueCommand((byte)0x23, 4);
								}
							} else {
								owner.controller.getDockState().sendByteCommand((byte)0x23);
							}
						}
					} else {
						if(owner.cameraView.getCameraId() == 0) {
							if(owner.cameraView.getPictureRotation() == 0) {
								owner.controller.getDockState().sendByteValueCommand((byte)0x21, 5);
							} else if(owner.cameraView.getPictureRotation() == 90
									|| owner.cameraView.getPictureRotation() == 270) {
								owner.controller.getDockState().sendByteValueCommand((byte)0x21, 4);
							}
						} else {
							if(owner.cameraView.getPictureRotation() == 0) {
								owner.controller.getDockState().sendByteValueCommand((byte)0x23, 5);
							} else if(owner.cameraView.getPictureRotation() == 90
									|| owner.cameraView.getPictureRotation() == 270) {
								owner.controller.getDockState().sendByteValueCommand((byte)0x23, 4);
							}
						}
					}
					// The tick's picture, once the dock has turned.
					owner.handler.postDelayed(owner.cameraView::takePictureWithoutLocation, 3000L);
				}
			
				Thread.sleep(4500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
