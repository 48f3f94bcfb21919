/*
 * Turns a list of camera frames into one cropped panorama bitmap through files on disk and a
 * native call. setListener and setFrames must come before startStitching, which calls the listener
 * synchronously on the calling thread. The cropped bitmap is the only output kept, because the
 * temporary and result files are deleted.
 */
package com.torrodor.panorama;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.opencv.core.Mat;
import org.opencv.core.CvType;
import org.opencv.imgcodecs.Imgcodecs;

/**
 * Writes the frames to tempDir as im0.jpg, im1.jpg, and so on, and calls findFeatures
 * to fill stitchMat. It then saves the result to panoDir, crops it, reports to the listener and
 * deletes the files.
 */
public class Stitcher {	
	private List<Mat> frames = new ArrayList<Mat>();
	
	private static File tempDir;
	private static File panoDir;
	private Activity activity;
	private StitchListener listener;

	public Stitcher(Activity context) {
		activity = context;
		// Both directories sit under the app's private files directory and are created on the
		// first stitch that needs them.
		tempDir = new File(activity.getFilesDir() 
												+ File.separator
												+ "panoTmpImage");
		
		panoDir = new File(activity.getFilesDir()
												+ File.separator
												+ "panoStitchImg");
		Log.i("Stitcher", "Instantiated new " + getClass());
		// If the library fails to load, the error is only printed and stitchMat stays null.
		try{
			Loader.load(opencv_java.class);
			// Allocated as 640 rows by 480 columns of 3-channel bytes, and passed to findFeatures
			// to receive the panorama.
			stitchMat = new Mat(640, 480, CvType.CV_8UC3);
		} 
		catch(UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	
	private String resultPath;
	
	private static String buildImageFileName(int i) {
		return File.separator	+ "im" + i + ".jpg";
	}
	
	 private void clearTempImages() {
	        // Deletes im0 through im(n-1) based on the current list size, so it must run before
	        // frames.clear. Because the list is shared with PanoramaCapture, that clear also
	        // empties the session's list.
	        for (int i = 0; i < frames.size(); i++) {
	            File image = new File(tempDir + buildImageFileName(i));
	            image.delete();
	        }
	        frames.clear();
	    }

	/**
	 * 呼叫native端圖片處理 (the native library's stand-in, stubs/stitcher)
	 */
	public void findFeatures(long matAddrGr, long matAddrRgba, long stitchMat, int imageCount, String dir) {
		NativeStitcher.findFeatures(stitchMat, imageCount, dir);
	}
	
	private Mat stitchMat;
	public final void startStitching() {
		// With no frames nothing happens, and the listener gets no event at all.
		if (!frames.isEmpty()) {
			// listener is dereferenced here, so setListener must have been called first.
			listener.onStitchStart();
			for (int i = 0; i < frames.size(); i++) {
				Mat im = frames.get(i);
				String fname = buildImageFileName(i);
				if (!tempDir.exists()) {
					tempDir.mkdir();
				}
				Imgcodecs.imwrite(tempDir + File.separator + fname, im);
			}
			
			resultPath = "";
			// The native side reaches the frames written above through the image count and the
			// temp directory, so those files must exist first under the im names.
			findFeatures(frames.get(0).getNativeObjAddr(), frames.get(0).getNativeObjAddr(), stitchMat.getNativeObjAddr(), frames.size(), tempDir.getAbsolutePath());
			
			Mat resultMat = stitchMat;
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyyMMdd_HHmmss", Locale.TRADITIONAL_CHINESE );
			
			if (!panoDir.exists()) {
				panoDir.mkdir();
			}
			
			Imgcodecs.imwrite(panoDir.getPath() + File.separator + "panoStich" + simpleDateFormat.format(date) + ".jpg", resultMat);
			resultPath = panoDir.getPath() + File.separator + "panoStich" + simpleDateFormat.format(date) + ".jpg";
			
			clearTempImages();
			
			Bitmap bmp_origin = BitmapFactory.decodeFile(resultPath);
			Bitmap bmp_output = null;
			
			// Crop
			try {
				int bmp_width = bmp_origin.getWidth();
				int bmp_height = bmp_origin.getHeight();
				
				final double CROP_RATIO = 0.7;                  // 決定剪裁比例
				float zoomScale = 1.0f; // 決定放大比例
				   
				int rectWidth = (int) (bmp_width * zoomScale);
				// For a 2000 x 1000 result, width stays 2000 and height becomes 700 starting at
				// row 150, trimming 150 rows at both top and bottom.
				int rectHeight = (int) (bmp_height * CROP_RATIO);
				int xTopLeft = 0;
				int yTopLeft = (int) (bmp_height * 0.15);
				bmp_output = Bitmap.createBitmap(bmp_origin, xTopLeft, yTopLeft, rectWidth, rectHeight);
				
				listener.onStitchComplete(bmp_output);
			} catch (IllegalArgumentException | NullPointerException e) {
				// A crop outside the result, or no result that could be decoded (null)
				listener.onStitchFailed();
			}
			
			if (bmp_origin != null) {
				bmp_origin.recycle();
			}
			
			// The saved panorama is deleted too, leaving the cropped bitmap as the only copy.
			File file = new File(resultPath);
			file.delete();
		}
	}
	
	public final void setListener(StitchListener listener) {
		this.listener = listener;
	}
	
	public final void setFrames(List<Mat> frames) {
		this.frames = frames;
	}
	
}
