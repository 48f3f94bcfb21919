/*
 * Prepares a session on the handler thread. It records the starting camera id, sets picture size,
 * zoom, flash and face detection, clears the frames, and wires a new Stitcher and its listeners.
 * It then creates the heartbeat thread and, only for a fresh session, schedules the warmup, the
 * first picture and the thread start.
 */
package com.torrodor.panorama;

import com.torrodor.integration.DeviceInfo;

final class PanoramaStartTask implements Runnable {
	private final StitchListener callback;
	final PanoramaCapture owner;
	
	PanoramaStartTask(PanoramaCapture panoramaCapture,
			                                         StitchListener listener) {
		owner = panoramaCapture;
		callback = listener;
	}

	@Override
    public final void run() {
		owner.cameraType = owner.cameraView.getCameraId();
		
		if(owner.cameraView.getCameraId() == 1)
		{
			owner.cameraView.openCamera();
		}
		
		if(DeviceInfo.model.equalsIgnoreCase("Asus"))
			owner.cameraView.setPictureSize(640, 480);
		else
			owner.cameraView.setPictureSize(1280, 720);
			
		owner.cameraView.stopFaceDetection();
		owner.cameraView.resetZoom();
		owner.cameraView.setFlashMode(3);
		
        owner.frames.clear();
        owner.stitcher = new Stitcher(owner.activity);
		owner.cameraView.setEventListener(new CameraFrameListener(owner));
		owner.stitcher.setListener(new ForwardingStitchListener(owner, callback));

        
        owner.worker = new DockHeartbeatThread(owner);

        if(owner.elapsedTicks == 0) {
        	// Timeline after this task: settings lock at 1500 ms, the first picture at 2000 ms,
        	// and the heartbeat thread starts at 3000 ms.
        	owner.handler.postDelayed(new CameraWarmupTask(owner), 
									                            2000 / 4 * 3);
        	owner.handler.postDelayed(new CaptureTimeoutTask(owner), 2000);
        	owner.handler.postDelayed(new ThreadStartTask(owner), 2000 / 2 * 3);
        }
    }
}
