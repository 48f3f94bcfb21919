/*
 * Holds one panorama session's state, shared with its tasks and heartbeat thread through
 * package-private fields. startCapture sets running and posts PanoramaStartTask two seconds later.
 * elapsedTicks then counts pictures until the thread passes maxFrameCount, stops the session and
 * stitches. cancel and abort end a session early, and abort also resets the camera.
 */
package com.torrodor.panorama;

import android.app.Activity;
import android.os.Handler;

import com.torrodor.camera.CameraView;
import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.common.FileNameGenerator;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;

public final class PanoramaCapture
{
	private final int captureIntervalMs = 4500;
	private final int startDelayMs = 1500;
	private StopListener stopListener;
	
	CameraView cameraView;
	Activity activity;
	BluetoothDockManager controller;
	boolean running = false;	
	public int maxFrameCount = 11;
	int elapsedTicks = 0;
	int cameraType;
    List<Mat> frames = new ArrayList<Mat>();
    private int orientation = 0;
    
    private FileNameGenerator fileNameGenerator;
    Thread worker;
    Stitcher stitcher;
    
    public PanoramaCapture(Activity activity, CameraView view, BluetoothDockManager controller) {
    	this.activity = activity;
    	cameraView = view;
    	this.controller = controller;
    	fileNameGenerator = new FileNameGenerator();
    }

     /**
      * Field initializers run before the constructor body, so this no-argument Handler binds to
      * the constructing thread's Looper, where posted tasks run.
      */
     Handler handler = new Handler();

	final void resetCamera() {
		cameraView.restartPreview();
		// cameraType holds the camera id recorded by PanoramaStartTask; the camera is reopened
		// only if the id has changed since then.
		if(cameraType != cameraView.getCameraId())
		{
			cameraView.openCamera();
		}
    }
	
	final void stopCapture() {
		// Drops every pending post on this handler, including scheduled pictures and start tasks.
		handler.removeCallbacksAndMessages(null);
		// onStop fires only for an early stop, before elapsedTicks passes maxFrameCount, and only
		// when a listener is set.
		if(elapsedTicks > maxFrameCount || stopListener == null) {
			
		} else {
			stopListener.onStop();
		}
		
		elapsedTicks = 0;
        running = false;
        if(worker != null)
        {
        	worker.interrupt();
        	worker = null;
        }
	}
	
	public final int getOrientation() {
		return orientation;
	}

	public final void setOrientation(int orientation) {
		this.orientation = orientation;
		if(cameraView.getPictureRotation() == 0) {
			// At rotation 0, orientation 10 gives 5 pictures and 20 gives 10, and other values
			// keep the current count; at 90 or 270 the count is always 6.
			if(orientation == 10) {
				maxFrameCount = 5;
			} else if(orientation == 20) {
				maxFrameCount = 10;
			}
		} else if(cameraView.getPictureRotation() == 90 || cameraView.getPictureRotation() == 270){
			maxFrameCount = 6;
		} 
	}

	public final void setStopListener(StopListener stopListener) {
		this.stopListener = stopListener;
	}
    
    public final void startCapture(StitchListener listener) {
        running = true;
        handler.postDelayed(new PanoramaStartTask(this, listener), 2000);
    }
    
    public final void finishCapture() {
    	if(running)
    	{
    		handler.postDelayed(new CaptureFinishTask(this), startDelayMs);
    	}
    }
    
    public final void cancel() {
        if (running) {
            stopCapture();
        }
    }
    
    public final void abort() {
        if(running) {
        	stopCapture();
        	resetCamera();
        }
    }

    public final boolean isRunning() {
        return running;
    }
    
    public final boolean tryTrigger() {
    	if(controller.getDockState() != null && controller.getDockState().connected) {
    		controller.getDockState().trigger();
    		return true;
    	}
    	
    	return false;
    }
    
    public final boolean isControllerReady() {
    	return (controller.getDockState() != null 
    									&& controller.getDockState().connected);
    }
}
