/*
 * A SurfaceView that opens an android.hardware.Camera on the surface it owns, shows the preview
 * there, and drives photo capture, video recording, zoom, flash, focus, exposure and face
 * detection from its public methods and from touch input. When the surface is created, a camera is
 * opened and configureParameters derives picture, preview and video choices from the supported
 * sizes, the device manufacturer and stored preferences; then the preview and face detection
 * start, and surfaceDestroyed releases the camera. Still capture is gated by canCapture, which the
 * capture methods clear and allowCapture restores. Recording unlocks the camera for a
 * MediaRecorder, and releaseRecorder locks it again and returns the camera to photo mode.
 */
package com.torrodor.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.torrodor.common.CaptureCallback;
import com.torrodor.common.FileNameGenerator;
import com.torrodor.common.StoragePaths;
import com.torrodor.common.StorageSpace;
import com.torrodor.integration.DeviceInfo;
import com.torrodor.integration.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * camera preview and control
 */
@SuppressLint("DefaultLocale")
@SuppressWarnings("deprecation")
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, CameraEventListener {
	/**
	 * Display size in landscape order, longer side first, set by updateDisplayScale.
	 */
	int displayWidth;
	int displayHeight;	
	/**
	 * Largest 4:3 picture width and height seen by configureParameters. They start at 320x240 and
	 * only grow, and they become the picture size for the high setting when exactly two 4:3 sizes
	 * exist, and for any setting when fewer exist.
	 */
	int maxPictureWidth;
	int maxPictureHeight;
	/**
	 * Capability flags filled from the camera parameters in configureParameters; they keep their
	 * values until the next configuration.
	 */
	public boolean continuousPictureSupported = false;
	public boolean continuousVideoSupported = false;
	public boolean focusAreaSupported = false;
	public boolean meteringAreaSupported = false;
	public boolean autoExposureLockSupported = false;
	public boolean autoWhiteBalanceLockSupported = false;
	public boolean zoomSupported = false;
	/**
	 * Current zoom index, kept in step with the camera by zoomIn, zoomOut and resetZoom;
	 * maxZoomLevel is the camera's maximum and bounds zoomIn.
	 */
	private int zoomLevel = 0;
	private int maxZoomLevel = 0;
	/**
	 * Set at construction from the package manager's autofocus feature flag.
	 */
	private Boolean autoFocusSupported = false;

	/**
	 * Bytes kept free on storage while recording; prepareRecorder subtracts them from the
	 * available space to get the recorder's maximum file size.
	 */
	private final long minFreeSpace = 5000000;
	private SurfaceHolder surfaceHolder;
	private MediaRecorder mediaRecorder;
	private Activity activity;
	/**
	 * Null whenever no camera is held; most methods check for null before using it.
	 */
	public Camera camera;
	private DisplayMetrics displayMetrics;
	FileNameGenerator fileNameGenerator;

	private int cameraId;
	/**
	 * True from a successful mediaRecorder.start until releaseRecorder. The stop methods do
	 * nothing while it is false, and on the listed models face detection types 1 and 2 do not
	 * start while it is true.
	 */
	public boolean recording = false;
	/**
	 * Computed in configureParameters as 1,000,000 divided by the sum of the preview frame-rate
	 * range bounds.
	 */
	public int frameInterval = 0;
	/**
	 * Flash setting: 1 auto, 2 on, 3 off. setFlashMode updates it only when the camera supports
	 * the requested mode, each camera open reapplies it, and startRecording turns on the torch
	 * only when it is 2.
	 */
	int flashMode = 1;
	/**
	 * Cleared when a picture is requested and set again by allowCapture, so a second request
	 * before the first finishes is ignored.
	 */
	boolean canCapture = true;

	/**
	 * Only the 4:3 picture and preview sizes, sorted by their comparators; the picture-quality
	 * preference is used as an index into pictureSizes.
	 */
	private ArrayList<Size> pictureSizes;
	private ArrayList<Size> previewSizes;
	/**
	 * Supported camcorder quality constants as decimal strings, in the order 1080p, 720p, 480p;
	 * prepareRecorder branches on how many there are.
	 */
	private ArrayList<String> videoQualities;
	private List<Size> supportedPreviewSizes;
	private List<String> focusModes;
	private Size previewSize;
    /**
     * Preview and picture size picked by the single-model path in configureParameters from the
     * best 4:3 or 16:9 pair.
     */
    private Size fallbackPreviewSize;
    private Size fallbackPictureSize;		
	/**
	 * Name of the current recording, starting with a file separator; lastVideoFileName receives
	 * the same value for stopRecordingWithSavedName.
	 */
	private String videoFileName;
	private String lastVideoFileName;
	/**
	 * Free bytes read by the last prepareRecorder, then reduced by the reserve to give the file
	 * size limit.
	 */
	private long availableBytes;
	
	/**
	 * JPEG rotation in degrees (0, 90, 180 or 270), kept by onOrientationChanged, written to the
	 * camera parameters, and also used as the recorder's orientation hint and by saveJpeg.
	 */
	private int rotation = 0;
	/**
	 * 0 no touch, 1 one finger down, 2 pinch in progress.
	 */
	private int touchMode = 0;
	/**
	 * Finger distance at the last zoom step; a pinch move is compared against it.
	 */
	private float pinchSpacing = 1;
	/**
	 * Whether face detection is running. It is consulted only on the listed device models, where
	 * setFaceDetection uses it to avoid a second start or stop.
	 */
	private boolean faceDetectionActive;
	
    CaptureCallback callback;
    FileListener fileListener;
    ResultListener resultListener;
    EventListener eventListener;
    private ZoomListener zoomListener;
    
    private LocationHelper locationHelper;
	SharedPreferences prefs;
	/**
	 * Registered with the camera before each preview start.
	 */
	private Camera.FaceDetectionListener faceListener = new FaceDetectionHandler(this);
	/** The overlay that FaceDetectionHandler hands the detected faces to. */
	FaceView faceView;
	/**
	 * Passed as the raw-image callback of both takePicture calls.
	 */
	Camera.PictureCallback rawCallback = new ShutterSoundCallback(this);
	Camera.ShutterCallback shutterCallback = new ShutterListener(this);
	/**
	 * JPEG callback of takePicture; jpegCallback serves takePictureWithoutLocation.
	 */
	Camera.PictureCallback jpegWithLocationCallback = new PictureReadyCallback(this);	
	public Camera.PictureCallback jpegCallback = new PanoramaPictureCallback(this);
	Camera.PictureCallback pictureCallbackAlt = new PictureDeliverCallback(this);
	Camera.AutoFocusMoveCallback focusMoveCallback = new AutoFocusMoveListener(this);
	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	/**
	 * Attached to the recorder by prepareRecorder and detached by releaseRecorder before the
	 * recorder is reset.
	 */
	MediaRecorder.OnErrorListener recorderErrorListener = new RecorderErrorListener(this);
	MediaRecorder.OnInfoListener recorderInfoListener = new RecorderInfoHandler(this);
	MediaRecorder.OnErrorListener secondaryRecorderErrorListener = new SecondaryRecorderErrorHandler(this);
	MediaRecorder.OnInfoListener secondaryRecorderInfoListener = new SecondaryRecorderInfoHandler(this);
	
	/**
	 * Static, so shared by every instance; configureParameters only ever sets jpegSupported to
	 * true, while setFlashMode resets flashSupported to false and recomputes it on each call with
	 * a camera.
	 */
	public static boolean jpegSupported = false;
	public static boolean flashSupported = false;

	@SuppressLint("FloatMath")
	private static float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Each constructor ends in initialize, which requires the context to be an Activity.
	 */
	public CameraView(Context context) {
		super(context);
		initialize(context);
	}

	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	/**
	 * picks the size whose height is closest to the target, preferring sizes with the target aspect ratio
	 */
    private static Size chooseOptimalSize(final List<Size> sizes, int width, int height) {
        double targetRatio = (double) width / height;
        if (sizes == null) return null;
        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = height;
        // Try to find an size match aspect ratio and size
        for (Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {           	
	    	minDiff = Double.MAX_VALUE;
	        for (Size size : sizes) {
	            if (Math.abs(size.height - targetHeight) < minDiff) {
	                optimalSize = size;
	                minDiff = Math.abs(size.height - targetHeight);
	            }
	        }
        }        
        return optimalSize;
    }	
    
    /**
     * returns a preview size and a picture size with the given aspect ratio, or null if none fit
     */
    private List<Size> chooseSizePair(List<Size> previewSizes, List<Size> pictureSizes, float bestRatio) {       
		int width = 0;
		int height = 0;
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			width = displayMetrics.widthPixels;
			height = displayMetrics.heightPixels;
		} else {
			width = displayMetrics.heightPixels;
			height = displayMetrics.widthPixels;
		}    	
        Size bestPreviewSize = null;
        float minDiff = Float.MAX_VALUE;
    
        // find closest preview size
        for (Size size : previewSizes) {
            if (isAspectRatioClose(size, bestRatio)) {  
                float diff = Math.abs(size.width - height);
                if (bestPreviewSize == null) {
                    bestPreviewSize = size;
                    minDiff = diff;
                } else if (diff < minDiff) {
                    bestPreviewSize = size;
                    minDiff = diff;
                }
            }
        }
        
        if (bestPreviewSize != null) {       
            Size bestPictureSize = null;
            int bestPictureArea = 0;
            int maxPictureArea = (int) (height * width * 1.5);
            for (Size size : pictureSizes) {
                if (isAspectRatioClose(size, bestRatio)) {
                    int area = size.width * size.height;
                    if (area > maxPictureArea) {
                        continue;
                    }                    
                    if (bestPreviewSize == null) {
                        bestPictureSize = size;
                        bestPictureArea = area;
                    } else if (area > bestPictureArea) {
                        bestPictureSize = size;
                        bestPictureArea = area;
                    }
                }
            }           
            if (bestPictureSize != null) {
                List<Size> bestPair = new ArrayList<Size>();
                bestPair.add(bestPreviewSize);
                bestPair.add(bestPictureSize);
                return bestPair;
            }
        }       
        return null;
    }	
	
	private void initialize(Context context) {			    			    
	    // The cast throws ClassCastException if the view is built with a context that is not an
	    // Activity.
	    activity = (Activity) context;		    	
	    prefs = activity.getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE);    
	    displayMetrics = new DisplayMetrics();
	    displayMetrics = activity.getResources().getDisplayMetrics();		    
		PackageManager pm = activity.getPackageManager();
		autoFocusSupported = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		fileNameGenerator = new FileNameGenerator();
	    surfaceHolder = getHolder();
	    // Registering here makes surfaceCreated and surfaceDestroyed open and release the camera
	    // with the surface's lifetime.
	    surfaceHolder.addCallback(this);
	    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    locationHelper = new LocationHelper(activity, this);
	    // The helper's location is read later by takePicture and saveJpeg.
	    locationHelper.start();
	}	
	
	/**
	 * applies sizes, focus, white balance, orientation and exposure settings to the camera
	 */
	private void configureParameters(Camera.Parameters params) {
		int maxVideoPreviewWidth = 320;
		int maxVideoPreviewHeight = 240;
		maxPictureWidth = 320;
		maxPictureHeight = 240;
		int maxPreviewWidth = 320;
		int maxPreviewHeight = 240;
		
    	String width = Integer.toString(params.getPreviewSize().width);
    	String height = Integer.toString(params.getPreviewSize().height);	    		
    	
	    List<Size> psizes = params.getSupportedPictureSizes();
	    List<Size> msizes = params.getSupportedPreviewSizes();
	    List<Size> vsizes = params.getSupportedVideoSizes();
		
	    // When the camera reports no separate video sizes, the preview sizes are used instead.
	    if (vsizes == null)
	    	vsizes = msizes;
	    
	    this.supportedPreviewSizes = msizes;
	    this.pictureSizes = new ArrayList<Size>();
	    
	    // Keeps only sizes whose float ratio equals 4/3 exactly as a float: 1600x1200 and 640x480
	    // give 1.3333334f and pass, while 1920x1080 gives 1.7777778f and is dropped.
	    for (int i = 0; i < psizes.size(); i++) {
	        Size size = psizes.get(i);
	        
	        float ratio = (float)size.width / (float)size.height;

	        if (ratio == 1.3333334F) {
		        maxPictureWidth = maxPictureWidth > size.width ? maxPictureWidth : size.width;
		        maxPictureHeight = maxPictureHeight > size.height ? maxPictureHeight : size.height;
	        	pictureSizes.add(size);
	        }
	    }

	    this.previewSizes = new ArrayList<Size>();
	    
	    for (int i = 0; i < msizes.size(); i++) {	    	
	        Size size = msizes.get(i);	        
	        float ratio = (float)size.width / (float)size.height;
	        	        
	        if (ratio == 1.3333334f) {                      	
		        maxPreviewWidth = maxPreviewWidth <= size.width ? size.width : maxPreviewWidth;	        
		        maxPreviewHeight = maxPreviewHeight <= size.height ? size.height : maxPreviewHeight;
		        previewSizes.add(size);
	        }
	    }   

	    for (int i = 0; i < vsizes.size(); i++) {	    	
	        Size size = vsizes.get(i);	        
	        // Video sizes wider than 1920 are left out when tracking the largest video size.
	        if (size.width <= 1920) {
	        	maxVideoPreviewWidth = maxVideoPreviewWidth <= size.width ? size.width : maxVideoPreviewWidth;	        
	        	maxVideoPreviewHeight = maxVideoPreviewHeight <= size.height ? size.height : maxVideoPreviewHeight;
	        }
	    } 
	    
	    String maxPW = Integer.toString(maxPictureWidth);
	    String maxPH = Integer.toString(maxPictureHeight);
	    String maxPRW = Integer.toString(maxPreviewWidth);
	    String maxPRH = Integer.toString(maxPreviewHeight);	    
	    
	    String maxVRW = Integer.toString(maxVideoPreviewWidth);
	    String maxVRH = Integer.toString(maxVideoPreviewHeight);

	    Collections.sort(pictureSizes, new PictureSizeComparator(this));
	    Collections.sort(previewSizes, new PreviewSizeComparator(this));
	    
	    // Only profiles the camera actually has are added, so the list holds zero to three entries
	    // in this fixed order.
	    int[] profs = { CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P };
	    videoQualities = new ArrayList<String>();

	    if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
	    	videoQualities.add(Integer.toString(profs[0]));
	    }
	    
	    if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
	    	videoQualities.add(Integer.toString(profs[1]));
	    }
	    
	    if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
	    	videoQualities.add(Integer.toString(profs[2]));
	    }
	    
	    this.focusModes = params.getSupportedFocusModes();
	    
		List<Integer> formats = params.getSupportedPictureFormats();
		int[] fps = { -1, -1 };
		List<int[]> frameRates =  params.getSupportedPreviewFpsRange();
		
	    this.continuousPictureSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
	    this.continuousVideoSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
	        
        // A JPEG entry in the supported formats switches the picture format to JPEG and sets the
        // static flag.
        for (int i = 0, size = formats.size(); i < size; i++) {
            if (formats.get(i) == ImageFormat.JPEG) {
            	params.setPictureFormat(ImageFormat.JPEG);
            	CameraView.jpegSupported = true;
            }
        }
        
        // The first supported range is applied; the bounds are frames per second times 1000.
        if (frameRates.size() > 0) {
        	fps = frameRates.get(0);
        	params.setPreviewFpsRange(fps[0], fps[1]);
        }        

        // Focus areas count as supported only when the camera also offers plain auto focus mode.
        this.focusAreaSupported = params.getMaxNumFocusAreas() > 0 &&
                focusModes != null &&
                focusModes.indexOf(Camera.Parameters.FOCUS_MODE_AUTO) >= 0;
        this.meteringAreaSupported = params.getMaxNumMeteringAreas() > 0;

        this.autoExposureLockSupported = params.isAutoExposureLockSupported();
        this.autoWhiteBalanceLockSupported = params.isAutoWhiteBalanceLockSupported();        
        this.zoomSupported = params.isZoomSupported();
      
		List<String> wbList = params.getSupportedWhiteBalance();
		List<String> abList = params.getSupportedAntibanding();
		
	    if (this.zoomSupported) {
	    	this.zoomLevel = params.getZoom();
	    	this.maxZoomLevel = params.getMaxZoom();
	    	String currentZoomLevel = Integer.toString(zoomLevel);
	    	String maxZoomLeve = Integer.toString(maxZoomLevel);
	    }
	    
	    int[] frameRateFallback = new int[2];
	    // Reads back the applied range. Example: 15000 to 30000 gives a sum of 45000, and integer
	    // division makes frameInterval 22.
	    params.getPreviewFpsRange(frameRateFallback);	    
	    frameInterval = 1000000 / (frameRateFallback[0] + frameRateFallback[1]);	    

		// For this list of manufacturers, auto white balance and continuous picture focus are set,
		// and the focus-move callback is registered only in that focus mode. The next branch gives
		// one other manufacturer EDOF or infinity focus, antibanding off and daylight white
		// balance where supported; all others keep the defaults.
		if (DeviceInfo.manufacturer.equalsIgnoreCase("samsung") || DeviceInfo.manufacturer.equalsIgnoreCase("htc")
				|| DeviceInfo.manufacturer.equalsIgnoreCase("Sony") || DeviceInfo.manufacturer.equalsIgnoreCase("Asus")
				|| DeviceInfo.manufacturer.equalsIgnoreCase("Xiaomi") || DeviceInfo.manufacturer.equalsIgnoreCase("Huawei")
				|| DeviceInfo.manufacturer.equalsIgnoreCase("Honor") || DeviceInfo.manufacturer.equalsIgnoreCase("GIGABYTE")
				|| DeviceInfo.manufacturer.equalsIgnoreCase("Oppo")) {
			
			if (wbList != null && wbList.size() > 0) {				
				if (wbList.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {					
					params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
				}
			}
			
			if (this.continuousPictureSupported) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setAutoFocusMoveCallback(focusMoveCallback);

			} else {
				camera.setAutoFocusMoveCallback(null);
			}

		} else if (DeviceInfo.manufacturer.equalsIgnoreCase("Lenovo")) {
			
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);

			} else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
			}
			
			if (abList != null && abList.contains(Camera.Parameters.ANTIBANDING_OFF)) {				
				params.setAntibanding(Camera.Parameters.ANTIBANDING_OFF);
			}
			
			if (wbList != null && wbList.contains(Camera.Parameters.WHITE_BALANCE_DAYLIGHT)) {					
				params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
			}
		} 
		
		int degrees = 0;
	    int degreesMetaData = 0;
	    
	    degreesMetaData = rotation;
	    			
		// The current rotation goes to the camera at once through a fresh parameter set,
		// separately from params, which is written at the end.
		if (camera != null) {		
			Camera.Parameters current = camera.getParameters();
			current.setRotation(degreesMetaData);
			camera.setParameters(current);
		}
		
		// Display rotation converted to degrees for the orientation formulas below.
		int rotationC = activity.getWindowManager().getDefaultDisplay().getRotation(); 

		switch(rotationC) {
			case Surface.ROTATION_0 : 
				degrees = 0;
				break;
				
			case Surface.ROTATION_90 : 
				degrees = 90;
				break;
				
			case Surface.ROTATION_180 : 
				degrees = 180;
				break;
				
			case Surface.ROTATION_270 : 
				degrees = 270;
				break;
		}

		int orientation;

		android.hardware.Camera.CameraInfo info =
		   new android.hardware.Camera.CameraInfo();

		android.hardware.Camera.getCameraInfo(cameraId, info);

		// Front example: sensor 270 with the display at 90 gives (90+270)%360 = 0, and 0 after the
		// mirror step. Back example: sensor 90 with the display at 0 gives (90-0+360)%360 = 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			orientation = (360 - (degrees + info.orientation) % 360) % 360;  // compensate the mirror			
		} else {  // back-facing			
			orientation = (info.orientation - degrees + 360) % 360;
		}

		camera.setDisplayOrientation(orientation);
		// With at least three 4:3 sizes, preference 0, 1 or 2 picks that index of the sorted list;
		// with two, 0 takes the tracked maximum and 1 or 2 take index 0 or 1; with fewer, the
		// maximum is always used. Any other preference value leaves the picture size unchanged
		// when two or more sizes exist.
		int pictureSizeQuality_PIC = prefs.getInt("Picture_Quality", 0);
		
		if (pictureSizes.size() >= 3) {

			if (pictureSizeQuality_PIC == 0) {
				
				String message = "pictureSizeQuality_PIC_HIGH " + pictureSizes.get(0).width + " " + pictureSizes.get(0).height;
				params.setPictureSize(pictureSizes.get(0).width, pictureSizes.get(0).height);

			} else if (pictureSizeQuality_PIC == 1) {
				
				String message = "pictureSizeQuality_PIC_MEDIUM " + pictureSizes.get(1).width + " " + pictureSizes.get(1).height;
				params.setPictureSize(pictureSizes.get(1).width, pictureSizes.get(1).height);
				
			} else if (pictureSizeQuality_PIC == 2) {
				
				String message = "pictureSizeQuality_PIC_LOW " + pictureSizes.get(2).width + " " + pictureSizes.get(2).height;
				params.setPictureSize(pictureSizes.get(2).width, pictureSizes.get(2).height);
			}
			
		} else if (pictureSizes.size() == 2) {

			if (pictureSizeQuality_PIC == 0) {
				
				String message = "pictureSizeQuality_PIC_HIGH " + maxPictureWidth + " " + maxPictureHeight;
				params.setPictureSize(maxPictureWidth, maxPictureHeight);

			} else if (pictureSizeQuality_PIC == 1) {
				String message = "pictureSizeQuality_PIC_MEDIUM " + pictureSizes.get(0).width + " " + pictureSizes.get(0).height;
				params.setPictureSize(pictureSizes.get(0).width, pictureSizes.get(0).height);

			} else if (pictureSizeQuality_PIC == 2) {
				String message = "pictureSizeQuality_PIC_LOW " + pictureSizes.get(1).width + " " + pictureSizes.get(1).height;
				params.setPictureSize(pictureSizes.get(1).width, pictureSizes.get(1).height);
			}
			
		} else {
			params.setPictureSize(maxPictureWidth, maxPictureHeight);
		}
		
		if (this.supportedPreviewSizes != null) {
			
			// The raw display width and height are passed, not the landscape-ordered pair, so the
			// target ratio follows the current display orientation.
			previewSize = chooseOptimalSize(this.supportedPreviewSizes, displayMetrics.widthPixels, displayMetrics.heightPixels);

			params.setPreviewSize(previewSize.width, previewSize.height);
	        String msg = "mPreviewSize width " + previewSize.width + " height " + previewSize.height;

		    // The view is rescaled to the chosen preview before params is written.
		    updateDisplayScale(previewSize.width, previewSize.height);
			
		    if (DeviceInfo.model.equalsIgnoreCase("HUAWEI GRA-UL10")) {
		    	
			    List<Camera.Size> preSize = params.getSupportedPreviewSizes();
			    List<Camera.Size> piSize = params.getSupportedPictureSizes();
			    
			    // For this single device model the preview is replaced by a 4:3 or 16:9 pair. When
			    // both exist, the pair with the larger picture area wins: a 1600x1200 picture
			    // (1,920,000) loses to 1920x1080 (2,073,600). With neither, the camera's current
			    // sizes are kept.
			    List<Size> pair1 = chooseSizePair(preSize, piSize, 4.0f / 3.0f);
			    List<Size> pair2 = chooseSizePair(preSize, piSize, 16.0f / 9.0f);

			    if ((pair1 == null) && (pair2 == null)) {

			        fallbackPreviewSize = camera.getParameters().getPreviewSize();			       
			        fallbackPictureSize = camera.getParameters().getPictureSize();

			    } else if ((pair1 != null) && (pair2 != null)) {

			        int area1 = pair1.get(1).width * pair1.get(1).height;
			        int area2 = pair2.get(1).width * pair2.get(1).height;
			        
			        if (area1 > area2) {			        	
			            fallbackPreviewSize = pair1.get(0);
			            fallbackPictureSize = pair1.get(1);
			        } else {
			            fallbackPreviewSize = pair2.get(0);
			            fallbackPictureSize = pair2.get(1);
			        }
			        
			    } else if (pair1 != null) {
			        fallbackPreviewSize = pair1.get(0);
			        fallbackPictureSize = pair1.get(1);
			    } else {
			        fallbackPreviewSize = pair2.get(0);
			        fallbackPictureSize = pair2.get(1);
			    }

			    String prew = "mPreSize.width:" + fallbackPreviewSize.width;
			    String prep = "mPreSize.height:" + fallbackPreviewSize.height;		    

			    updateDisplayScale(fallbackPreviewSize.width, fallbackPreviewSize.height);
			    params.setPreviewSize(fallbackPreviewSize.width, fallbackPreviewSize.height);
		    }
		}
		
		// The exposure range is stored only when both limits are non-zero; hasExposureSettings
		// reads the same keys back through prefs.
		if (camera != null) {
			Camera.Parameters current = camera.getParameters();
			int maxExposure = current.getMaxExposureCompensation();
			int minExposure = current.getMinExposureCompensation();
			float step = current.getExposureCompensationStep();

			if (maxExposure != 0 && minExposure != 0) {
				PreferenceUtils.putPreference(activity, "FieBot_Integration", "ExposureCompensation_Max", Integer.valueOf(maxExposure));
				PreferenceUtils.putPreference(activity, "FieBot_Integration", "ExposureCompensation_Min", Integer.valueOf(minExposure));
				PreferenceUtils.putPreference(activity, "FieBot_Integration", "ExposureCompensation_Step", Float.valueOf(step));
			}
		}			
		// One write of everything set on params above; only the rotation was sent earlier on its
		// own.
		camera.setParameters(params);	
	}

	/**
	 * asks the media scanner to index the file
	 */
	private void scanMediaFile(String path) {
		Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(path);
		i.setData(Uri.fromFile(file));
		activity.sendBroadcast(i);
	}

	/**
	 * Does nothing without a camera or when the camera detects no faces. On the listed models,
	 * types 1 and 2 start only when not recording, type 3 starts regardless, other types never
	 * start, and each start or stop is skipped if the flag already matches. On other devices any
	 * type but 2 starts detection and an inactive call stops it, without the flag.
	 */
	private void setFaceDetection(boolean active, int type) {
		if (camera != null) {
			Camera.Parameters p = camera.getParameters();
			int maxNumFaces = p.getMaxNumDetectedFaces();
			if (maxNumFaces > 0) {
				if (DeviceInfo.manufacturer.equalsIgnoreCase("GIGABYTE")
						|| (DeviceInfo.manufacturer.equalsIgnoreCase("Asus") && DeviceInfo.model.equalsIgnoreCase("ASUS_Z00AD"))
						|| DeviceInfo.manufacturer.equalsIgnoreCase("Meizu")
						|| (DeviceInfo.manufacturer.equalsIgnoreCase("Coolpad") && DeviceInfo.model.equalsIgnoreCase("8676-M01"))						
						|| (DeviceInfo.manufacturer.equalsIgnoreCase("Xiaomi") && DeviceInfo.model.equalsIgnoreCase("Redmi Note 2"))) {
					
					// these devices track the detection state themselves to avoid starting it twice
					if (active) {
						if (type != 1 && type != 2) {							
							if (type == 3) {
								if (!faceDetectionActive) {
									camera.startFaceDetection();
									faceDetectionActive = true;
								}
							}
						} else {
							if (!faceDetectionActive && !recording) {
								camera.startFaceDetection();
								faceDetectionActive = true;
							}
						}
						
					} else {
						if (faceDetectionActive) {
							camera.stopFaceDetection();
							faceDetectionActive = false;
						}
					}
				
				} else {
				
					if (active) {
						if (type != 2)
							camera.startFaceDetection();

					} else {
						camera.stopFaceDetection();
					}
				}
			}
		}
	}

    /**
     * Tolerance 0.05: 1280x960 gives 1.3333 and matches 4/3, while 1920x1080 gives 1.7778 and
     * misses it by about 0.44.
     */
    private static boolean isAspectRatioClose(Camera.Size size, float ratio) {
        return Math.abs(((size.width * 1.0f) / size.height) - ratio) < 0.05f;
    }

	/**
	 * scales the preview so that it covers the whole display
	 */
	private void updateDisplayScale(int width, int height) {			

		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			displayWidth = displayMetrics.widthPixels;
			displayHeight = displayMetrics.heightPixels;    	
		} else {
			displayWidth = displayMetrics.heightPixels;
			displayHeight = displayMetrics.widthPixels;    	
		}
		
		String dW = "dm width:" + displayWidth;
		String dH = "dm height:" + displayHeight;
		
		// The larger ratio makes the scaled preview cover both display dimensions. Example: a
		// 1920x1080 display with a 1280x960 preview gives 1.5 and 1.125, so 1.5.
		float scaleX = displayWidth / (float) width;
		float scaleY = displayHeight / (float) height;
		displayScale = Math.max(scaleX, scaleY);
		
		String messageScale = "mDisplayScale:" + displayScale;

		Activity activity = (Activity) getContext();

		// Layout changes belong on the UI thread, so the resize with the preview size is posted
		// there.
		activity.runOnUiThread(new LayoutResizer(this, width, height));
	}

	/**
	 * A missing file is skipped, and the result of delete is not checked.
	 */
	private static void deleteFile(String fileName) {
		File f = new File(fileName);
		
		if (f.exists()) {
			f.delete();	
		}
	}

	/**
	 * mode 1 sets the photo focus mode, any other mode the video focus mode
	 */
	private void applyFocusMode(int mode) {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();

			if (mode == 1) {
			
				if (DeviceInfo.manufacturer.equalsIgnoreCase("samsung") || DeviceInfo.manufacturer.equalsIgnoreCase("htc")
						|| DeviceInfo.manufacturer.equalsIgnoreCase("Sony") || DeviceInfo.manufacturer.equalsIgnoreCase("Asus")
						|| DeviceInfo.manufacturer.equalsIgnoreCase("Xiaomi") || DeviceInfo.manufacturer.equalsIgnoreCase("Huawei")
						|| DeviceInfo.manufacturer.equalsIgnoreCase("Honor") || DeviceInfo.manufacturer.equalsIgnoreCase("GIGABYTE")
						|| DeviceInfo.manufacturer.equalsIgnoreCase("Oppo")) {

					if (this.continuousPictureSupported) {
						params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					}
					
				} else {
					
					if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
						params.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);

					} else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
						params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
					}
				}
							                
				setFaceDetection(true, 3);
				
				if (this.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {			
				
					if (params.getFlashMode() != null) {
						
						if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH) && flashMode == 2) {
							params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
						}
					}
				}

	        } else {	        
	        	if (this.continuousVideoSupported) {
        			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
	        	}
	        }
	        
	        camera.setParameters(params);
		}
	}

	/**
	 * Only the listed models keep the flag; on other devices it is left as is.
	 */
	private void setFaceDetectionActive(boolean active) {
		if (DeviceInfo.manufacturer.equalsIgnoreCase("GIGABYTE")
				|| (DeviceInfo.manufacturer.equalsIgnoreCase("Asus") && DeviceInfo.model.equalsIgnoreCase("ASUS_Z00AD"))
				|| DeviceInfo.manufacturer.equalsIgnoreCase("Meizu")
				|| (DeviceInfo.manufacturer.equalsIgnoreCase("Coolpad") && DeviceInfo.model.equalsIgnoreCase("8676-M01"))
				|| (DeviceInfo.manufacturer.equalsIgnoreCase("Xiaomi") && DeviceInfo.model.equalsIgnoreCase("Redmi Note 2"))) {

			if (active) {
				faceDetectionActive = true;
		
			} else {			
					faceDetectionActive = false;
			}
		}
	}

	/**
	 * checks whether a camera facing the given direction exists
	 */
	private static boolean hasCamera(int cid) {
		boolean camera = false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			
			int numCameras = Camera.getNumberOfCameras();
			Camera.CameraInfo info = new Camera.CameraInfo();
		
			for (int i = 0; i < numCameras; i++) {
				Camera.getCameraInfo(i, info);
		    
				if (cid == info.facing) {
					camera = true;		        		    	
		        }
		    }		
		} else {
			camera = false;
		}		
		return camera;
	}
	
	/**
	 * sets the exposure compensation index whose EV matches the given value
	 */
	private void setExposureValue(int value) {					
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			int maxExposure = params.getMaxExposureCompensation();
			int minExposure = params.getMinExposureCompensation();
			float step = params.getExposureCompensationStep();		
			int index = 0;

			if (maxExposure != 0 && minExposure != 0) {
	        	BigDecimal b = null;
	        	float currentEv = 0;
	        	for (int i = minExposure; i <= maxExposure; i++) {
	        		b = new BigDecimal(i * step);
	        		currentEv = b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
	        		if (currentEv == (float) value) {	        		
	        			index = i;
	        		}
	        	}				
				params.setExposureCompensation(index);			
				camera.setParameters(params);
				String value2 = "set Camera EV:" + (index * step);				
			}
		}
	}
	
	/**
	 * Both stored limits must be non-zero before a saved exposure value is applied on camera open.
	 */
	private boolean hasExposureSettings() {
		boolean valid = false;		
		int maxExposure = prefs.getInt("ExposureCompensation_Max", 0);
		int minExposure = prefs.getInt("ExposureCompensation_Min", 0);
		
		if (maxExposure != 0 && minExposure != 0) {
			valid = true;
		}		
		return valid;
	}
			
	/**
	 * release camera
	 */
	@SuppressWarnings("deprecation")
	private void releaseCamera() {			
		
		if (camera != null) {		
			if (camera != null) {
				camera.cancelAutoFocus();	
			}			
			setFaceDetection(false, 0);		
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.setPreviewCallbackWithBuffer(null);
		
			camera.release();
			camera = null;
		} 
	}

	/**
	 * release recorder and return the camera to photo mode
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {			
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setOnInfoListener(null);						
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;	
			camera.lock();
			recording = false;

			if (DeviceInfo.manufacturer.equalsIgnoreCase("Lenovo")
					|| DeviceInfo.manufacturer.equalsIgnoreCase("samsung")
					|| (DeviceInfo.manufacturer.equalsIgnoreCase("Asus") && !DeviceInfo.model.equalsIgnoreCase("ASUS_Z00AD"))) {	
				
				releaseCamera();
				camera = Camera.open(cameraId);

				if (camera != null) {
					Camera.Parameters params = camera.getParameters();
					configureParameters(params);
					setFlashMode(flashMode);
										
					try {			            	
						camera.setPreviewDisplay(surfaceHolder);
						camera.setFaceDetectionListener(faceListener);
		                camera.startPreview();
		                
						int maxNumFaces = camera.getParameters().getMaxNumDetectedFaces();
						if (maxNumFaces > 0) {
							camera.startFaceDetection();
						}
		                
			        } catch (final IOException exception) {
			            exception.printStackTrace();
			        }		

				}			
			} else {
				applyFocusMode(1);
			}
		}
	}
	
	/**
	 * Builds a new recorder on the current camera. Calls follow MediaRecorder's required order:
	 * camera and sources before setProfile, output file after the profile, prepare last. Returns
	 * false and releases the recorder when space is short or prepare throws, true otherwise.
	 */
	private boolean prepareRecorder() {
		boolean prepared = true;
		
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
		
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setCamera(camera);
		
		// Only 90 and 270 are passed on; 0 and 180 record with hint 0.
		if (rotation == 90 || rotation == 270) {
			mediaRecorder.setOrientationHint(rotation);
		} else {
			mediaRecorder.setOrientationHint(0);
		}

		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		
		// With all three profiles, preference 0, 1, 2 maps to 1080p, 720p, 480p; with one, that
		// profile is used whatever the preference; with zero or two, preference 0 tries 720p, 1
		// tries 480p and 2 the low profile, each only if the camera has it. Example: with only
		// 720p and 480p, preference 0 gives 720p.
		int videoQuality_PIC = prefs.getInt("Video_Quality", 0);
		
		if (videoQualities.size() == 3) {		
			
			if (videoQuality_PIC == 0) {
					
				mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P));
				
			} else if (videoQuality_PIC == 1) {
		
				mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P));	
			
			} else if (videoQuality_PIC == 2) {
			
				mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));			
			}
			
		} else if (videoQualities.size() == 1) {
			mediaRecorder.setProfile(CamcorderProfile.get(cameraId, Integer.parseInt(videoQualities.get(0))));		

		} else {
			
			if (videoQuality_PIC == 0) {
				
				if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {		
					mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P));
				}
			} else if (videoQuality_PIC == 1) {
				
				if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {					
					mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
				}				
			} else if (videoQuality_PIC == 2) {
				
				if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {					
					mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
				}				
			}
		}

		availableBytes = StorageSpace.availableBytes();
		
		// 5,000,000 bytes are kept free. With 105,000,000 available the file limit becomes
		// 100,000,000, and at or below the reserve the recorder is released and false is
		// returned.
		if (availableBytes <= minFreeSpace) {
			String errstring = "空間不足";
			Toast toast = Toast.makeText(activity, errstring, Toast.LENGTH_LONG);
			toast.show();
			prepared = false;
			releaseRecorder();
			
		} else {
			availableBytes = availableBytes - minFreeSpace;			
			mediaRecorder.setMaxFileSize(availableBytes);						
			// videoFileName starts with a separator, so it can be appended directly to a directory
			// path here and in stopRecording. stopRecordingWithSavedName reads its copy.
			videoFileName = String.format(File.separator + fileNameGenerator.generate() + ".mp4");			
			lastVideoFileName = videoFileName;
			String outputFile = StoragePaths.videoDir + videoFileName;		        	
			mediaRecorder.setOutputFile(outputFile);	        
			mediaRecorder.setOnErrorListener(recorderErrorListener);        
			mediaRecorder.setOnInfoListener(recorderInfoListener);
			
			try {
				mediaRecorder.prepare();
			} catch (IllegalStateException illegalStateException) {
				prepared = false;
				releaseRecorder();
				illegalStateException.printStackTrace();
			} catch (IOException ioException) {
				prepared = false;
				releaseRecorder();
				ioException.printStackTrace();				
			}				
		}		
		return prepared;
	}	
	
	/**
	 * open camera and setup parameters
	 */
	@SuppressWarnings("deprecation")
	public final void openCamera() {
		int nmc = Camera.getNumberOfCameras();
			
		if (nmc == 1) {			
			
			if (hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
				cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;								
				
			} else if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
				cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;		
			}			
		} else {

			if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {

				if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
					cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
				}

			} else {				
				if (hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
					cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
				}
			}
		}
		
        releaseCamera();
		camera = Camera.open(cameraId);		
		
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			configureParameters(params);			
			setFlashMode(flashMode);
			
			try {
				camera.setPreviewDisplay(surfaceHolder);				
				// The face listener is attached before the preview starts, so detections from the
				// first frames reach it.
				camera.setFaceDetectionListener(faceListener);				
                camera.startPreview();
					                	
				int maxNumFaces = camera.getParameters().getMaxNumDetectedFaces();

				if (maxNumFaces > 0) {
					camera.startFaceDetection();	
					// Sets the flag after starting so the listed models do not start detection a
					// second time.
					setFaceDetectionActive(true);
				}		
											
				if (hasExposureSettings()) {
					// A saved exposure value is applied only when a range was stored; the default
					// value is 1.
					int value = prefs.getInt("ExposureValue", 1);
					setExposureValue(value);	
				}
				
			} catch (final RuntimeException exception) {
				String message = "RuntimeException:" + exception;								
                Toast toast = Toast.makeText(activity, "Fail to connect to camera service", Toast.LENGTH_LONG);               
			    toast.show();
			    
			} catch (final IOException exception) {
	           exception.printStackTrace();
	        }
		}
	}	

	/**
	 * 1 = auto, 2 = on, 3 = off
	 */
	public final void setFlashMode(int flashMode) {
		
		if (camera != null) {			
			flashSupported = false;		    
			Camera.Parameters parameters = camera.getParameters();

			List<String> flashModes = parameters.getSupportedFlashModes();

			if (flashModes != null && flashModes.size() > 0) {
		    	flashSupported = true;
			}
			
			if (flashSupported) {

				if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO) && flashMode == 1) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					this.flashMode = 1;
					camera.setParameters(parameters);

				} else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON) && flashMode == 2) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					this.flashMode = 2;
					camera.setParameters(parameters);

				} else if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF) && flashMode == 3) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					this.flashMode = 3;
					camera.setParameters(parameters);
				}
			}			
		}
	}

	public final void setPictureSize(int width, int height) {
		
		if (camera != null) {		
			Camera.Parameters params = camera.getParameters();
			params.setPictureSize(width, height);
			camera.setParameters(params);
		}
	}
	
	public final void setCallback(CaptureCallback callback) {								
		this.callback = callback;
	}

	public final void setFileListener(FileListener listener) {					
		this.fileListener = listener;
	}
	
	public final void setResultListener(ResultListener listener) {	
		this.resultListener = listener;
	}

	public final void setZoomListener(ZoomListener listener) {						
		this.zoomListener = listener;
	}
	
	public final void setEventListener(EventListener listener) {									
		this.eventListener = listener;
	}
	
	/**
	 * zoom out
	 */
	public final void zoomOut(boolean continuous) {

		if (camera != null && zoomSupported) {			
			int level = zoomLevel;
			Camera.Parameters params = camera.getParameters();

			if (level > 0) {

				if (continuous) {

					if (level - (maxZoomLevel / 15) > 0) {
						level = level - (maxZoomLevel / 15);

					} else {
						level = 0;
					}

				} else {
					level--;
				}

				zoomLevel = level;
				params.setZoom(level);
				camera.setParameters(params);

				if (zoomListener != null) {
					zoomListener.onZoomChanged();
				}
			}
		}
	}
	
	/**
	 * writes the jpeg data to the file, rotating it on some devices
	 */
	public final void saveJpeg(final byte[] data, final String fileName) {			
		File captured = new File(fileName);			
		FileOutputStream fos = null;
		Bitmap bitmap = null;
        Matrix rotator;
        
		try {
			fos = new FileOutputStream(captured);
			
			if (DeviceInfo.manufacturer.equalsIgnoreCase("samsung") || DeviceInfo.manufacturer.equalsIgnoreCase("Sony")
					|| DeviceInfo.manufacturer.equalsIgnoreCase("Asus")) {				

				if (rotation == 90 || rotation == 270) {	            
					Bitmap srcBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);   
					rotator = new Matrix();
					
					if (this.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						rotator.postRotate(270);  
						// preScale applies before the rotation, flipping the image vertically.
						rotator.preScale(1, -1);
			             
					} else {
						rotator.postRotate(90);
			        }

					bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), rotator, true);  
			        srcBitmap.recycle();
			        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			           
				} else {
					fos.write(data, 0, data.length);
				}

			} else {
				fos.write(data, 0, data.length);					
			}
		
			// The stream is closed before ExifInterface opens the file by name, so the EXIF edit
			// sees the finished JPEG.
			fos.flush();
			fos.close();
			
			// bitmap is non-null only on the rotated path.
			if (bitmap != null) {
				bitmap.recycle();
				System.gc();
			
				// write the location into the rotated copy
				Location currentLocation = locationHelper.getLocation();		
				
				try {
					ExifInterface exif = new ExifInterface(fileName);
		
					if (currentLocation != null) {				

						double lat = currentLocation.getLatitude();
						double lng = currentLocation.getLongitude();
						// Latitude and longitude both exactly 0 count as no fix, and zero
						// coordinates are written instead.
						boolean valid = (lat != 0.0 || lng != 0.0);			
						
						if (valid) {
	 
						   if (currentLocation.hasAltitude()) {
							   exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Double.toString(currentLocation.getAltitude()));
		
						   } else {
							   exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "0");
						   }		     
			    	           
					       exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GpsFormatter.formatCoordinate(lat));	            
			    	         
						   // Only positive latitude gets N, so 0 gets S; longitude follows the
						   // same rule with E and W.
						   if (lat > 0) {
						       exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
			    	          
						   } else {
						       exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
						   }
					
						   exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GpsFormatter.formatCoordinate(lng));
					
						   if (lng > 0) {
						       exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
			    	           
						   } else {
						       exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
						   }
						   
						   exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, currentLocation.getProvider().toUpperCase());
			    	          
						   if (currentLocation.getTime() != 0) {	    	          
							   // Location time is in milliseconds and is stored as seconds.
							   exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, Long.toString(currentLocation.getTime() / 1000));
						   }			
						   
						} else {
			    	       
						   exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "0");
						   exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "0");
						}
			    	      
					} else {			      
						   exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "0");
						   exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "0");
					}

					exif.saveAttributes();
				
				} catch (IOException exif) {
					exif.printStackTrace();
				}
			}
		
			scanMediaFile(fileName);

		} catch (FileNotFoundException notFound) {
		     notFound.printStackTrace();
		     
		} catch (IOException io) {
		    io.printStackTrace();
		    // A failed write or flush leaves the stream open.
		    try {
		        fos.close();
		    } catch (IOException closing) {
		        closing.printStackTrace();
		    }
		}	
	}
	
	/**
	 * stop face detection
	 */
	public final void stopFaceDetection() {
		// Type 0: on the listed models this stops only when the flag says detection runs.
		setFaceDetection(false, 0);
	}

	/**
	 * updates the picture rotation from the device orientation in degrees
	 */
	public final void onOrientationChanged(int degrees) {		

	    if (degrees != -1) {			

	    	if (camera != null) {
			    android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();		    
			    android.hardware.Camera.getCameraInfo(cameraId, info);
			    
				int orientation;			
				degrees = ((degrees + 45) / 90 * 90);
		
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					orientation = (info.orientation - degrees + 360) % 360;
					
				} else {
					orientation = (info.orientation + degrees) % 360;
				}
				
				if (orientation != rotation) {					
					rotation = orientation;
					
					if (camera != null) {
		
		                try {
		    				Camera.Parameters parameters = camera.getParameters();	
		    				parameters.setRotation(rotation);				
		    				camera.setParameters(parameters);	    				
		    				String message = "current_rotation:" + rotation;
		    				
		                } catch (RuntimeException exception) {
		                    String message = "onOrientationChanged:" + exception;
		                }
					}
				}
			}
		}
	}

	/**
	 * zoom in
	 */
	public final void zoomIn(boolean continuous) {

		if (camera != null && zoomSupported) {			
			int level = zoomLevel;
			Camera.Parameters params = camera.getParameters();

			if (level < maxZoomLevel) {

				if (continuous) {

					if (level + (maxZoomLevel / 15) <= maxZoomLevel) {
						level = level + (maxZoomLevel / 15);
						
					} else {
						level = maxZoomLevel;
					}

				} else {
					level++;
				}

				zoomLevel = level;
				params.setZoom(level);
				camera.setParameters(params);

				if (zoomListener != null) {
					zoomListener.onZoomChanged();
				}
			}
		}
	}		

	public final int getCameraId() {
		return this.cameraId;
	}

	public final int getPictureRotation() {
		return this.rotation;
	}
	
	/**
	 * take picture with location
	 */
	public final void takePicture() {
					
		if (canCapture && camera != null) {					
			Location currentLocation = locationHelper.getLocation();
			
			if (camera != null) {
				Camera.Parameters params = camera.getParameters();
				params.removeGpsData();
				params.setGpsTimestamp(System.currentTimeMillis() / 1000);

				if (currentLocation != null) {
					double latitude = currentLocation.getLatitude();
					double longitude = currentLocation.getLongitude();
					// Exactly 0,0 counts as no fix.
					boolean valid = (latitude != 0.0 || longitude != 0.0);				

					if (valid) {
						params.setGpsLatitude(latitude);
						params.setGpsLongitude(longitude);
						params.setGpsProcessingMethod(currentLocation.getProvider().toUpperCase());					
						
						if (currentLocation.hasAltitude()) {
							params.setGpsAltitude(currentLocation.getAltitude());
						} else {
							params.setGpsAltitude(0);
						}
					
						if (currentLocation.getTime() != 0) {
							params.setGpsTimestamp(currentLocation.getTime() / 1000);
						}
					}
					camera.setParameters(params);
				}
			}

			canCapture = false;
			camera.takePicture(null, rawCallback, jpegWithLocationCallback);
		}
	}

	/**
	 * take picture without location
	 */
	public final void takePictureWithoutLocation() {
		
		if (canCapture && camera != null) {
			canCapture = false;
		    camera.takePicture(null, rawCallback, jpegCallback);
		}
	}

	/**
	 * lock camera setting
	 */
	public final void lockAutoSettings() {
		
		if (camera != null) {
			
			Camera.Parameters params = camera.getParameters();
			
			if (autoExposureLockSupported) {
				params.setAutoExposureLock(true);
			}
			
			if (autoWhiteBalanceLockSupported) {
				params.setAutoWhiteBalanceLock(true);
			}
		
			camera.setParameters(params);
		}
	}

	/**
	 * unlock camera setting
	 */
	public final void unlockAutoSettings() {
		
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			if (autoExposureLockSupported) {
				params.setAutoExposureLock(false);
			}					
			if (autoWhiteBalanceLockSupported) {
				params.setAutoWhiteBalanceLock(false);
			}				
			camera.setParameters(params);
		}
	}
	
	/**
	 * restart preview and actions
	 */
	public final void restartPreview() {
	
		if (camera != null) {

			Camera.Parameters params = camera.getParameters();
			int pictureSizeQuality_PIC = prefs.getInt("Picture_Quality", 0);
		
			if (pictureSizes.size() >= 3) {
				
				if (pictureSizeQuality_PIC == 0) {			
					String message = "pictureSizeQuality_PIC_HIGH " + pictureSizes.get(0).width + " " + pictureSizes.get(0).height;
					params.setPictureSize(pictureSizes.get(0).width, pictureSizes.get(0).height);
				
				} else if (pictureSizeQuality_PIC == 1) {				
					String message = "pictureSizeQuality_PIC_MEDIUM " + pictureSizes.get(1).width + " " + pictureSizes.get(1).height;
					params.setPictureSize(pictureSizes.get(1).width, pictureSizes.get(1).height);
					
				} else if (pictureSizeQuality_PIC == 2) {
					String message = "pictureSizeQuality_PIC_LOW " + pictureSizes.get(2).width + " " + pictureSizes.get(2).height;
					params.setPictureSize(pictureSizes.get(2).width, pictureSizes.get(2).height);
				}
			
			} else if (pictureSizes.size() == 2) {
			
				if (pictureSizeQuality_PIC == 0) {
				
					String message = "pictureSizeQuality_PIC_HIGH " + maxPictureWidth + " " + maxPictureHeight;
					params.setPictureSize(maxPictureWidth, maxPictureHeight);

				} else if (pictureSizeQuality_PIC == 1) {
					
					String message = "pictureSizeQuality_PIC_MEDIUM " + pictureSizes.get(0).width + " " + pictureSizes.get(0).height;
					params.setPictureSize(pictureSizes.get(0).width, pictureSizes.get(0).height);

				} else if (pictureSizeQuality_PIC == 2) {
			
					String message = "pictureSizeQuality_PIC_LOW " + pictureSizes.get(1).width + " " + pictureSizes.get(1).height;
					params.setPictureSize(pictureSizes.get(1).width, pictureSizes.get(1).height);
				}
			
			} else {
				params.setPictureSize(maxPictureWidth, maxPictureHeight);
			}

			camera.setParameters(params);
		}
		
		setFaceDetection(true, 1);
		setFlashMode(flashMode);		
		unlockAutoSettings();
	}

	public final void resetZoom() {

		if (camera != null && zoomSupported) {
			int level = zoomLevel;
			Camera.Parameters params = camera.getParameters();

			if (level > 0) {
				level = 0;
				zoomLevel = level;
				params.setZoom(level);
				camera.setParameters(params);

				if (zoomListener != null) {
					zoomListener.onZoomChanged();
				}
			}
		}
	}
	
	public final int getZoom() {
		return zoomLevel;
	}
	
	/**
	 * start video recording
	 */
	public final void startRecording() {
		
		if (camera != null) {
			applyFocusMode(2);
			setFaceDetection(false, 0);
			
			if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {			
				Camera.Parameters params = camera.getParameters();
			
				if (params.getSupportedFlashModes() != null
					&& params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)
					&& flashMode == 2) {				
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(params);				
				}
			}
			
			// The camera is unlocked before prepareRecorder hands it to the recorder.
			// releaseRecorder locks it again, also when the prepare fails.
			camera.unlock();
			if (prepareRecorder()) {				
				mediaRecorder.start();
				recording = true;

			} else {
				recording = false;
			}
		}
	}
										
	/**
	 * stop video recording
	 */
	public final void stopRecording() {
	
		if (recording) {			
	    	
	    	try {	    		
				mediaRecorder.stop();
				String fileUrl = StoragePaths.videoDir + videoFileName;				
				// The thumbnail is stored under the photo directory with the video name and .jpg.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileUrl, MediaStore.Images.Thumbnails.MINI_KIND);
				
				if (bitmap != null) {
					
					if (bitmap != null) {				
						String imageFileName = fileUrl.replace(StoragePaths.videoDir, StoragePaths.photoDir);
						File file = new File(imageFileName.replace(".mp4", ".jpg"));	
						try (FileOutputStream fos = new FileOutputStream(file)) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
							fos.flush();
		
						} catch (FileNotFoundException notFound) {
							notFound.printStackTrace();
						} catch (IOException io) {
							io.printStackTrace();
						}
					}
				}
				
				// The listener is told the thumbnail path even if no thumbnail could be created.
				if (fileListener != null) {					
					String image = fileUrl.replace(StoragePaths.videoDir, StoragePaths.photoDir);
					image = image.replace(".mp4", ".jpg");
					fileListener.onFileSaved(image);
				}
				
				scanMediaFile(fileUrl);
	    	
	    	} catch (final RuntimeException exception) {
	    			    		
	    			deleteFile(StoragePaths.videoDir + videoFileName);
	    			deleteFile(StoragePaths.photoDir + videoFileName.replace(".mp4", ".jpg"));	    			
	    			String message = "Media stop failed:" + exception.toString();	    		
	    	}		    		
			releaseRecorder();
		}
	}
	
	/**
	 * stop video recording
	 */
	public final void stopRecordingWithSavedName() {
	
		if (recording) {			
	    	
	    	try {	    		
				mediaRecorder.stop();
				String fileUrl = StoragePaths.videoDir + lastVideoFileName;
			
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileUrl, MediaStore.Images.Thumbnails.MINI_KIND);
				
				if (bitmap != null) {
					
					if (bitmap != null) {				
						String imageFileName = fileUrl.replace(StoragePaths.videoDir, StoragePaths.photoDir);
						File file = new File(imageFileName.replace(".mp4", ".jpg"));	
						try (FileOutputStream fos = new FileOutputStream(file)) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
							fos.flush();
		
						} catch (FileNotFoundException notFound) {
							notFound.printStackTrace();
						} catch (IOException io) {
							io.printStackTrace();
						}
					}
				}
				
				if (fileListener != null) {					
					String image = fileUrl.replace(StoragePaths.videoDir, StoragePaths.photoDir);
					image = image.replace(".mp4", ".jpg");
					fileListener.onFileSaved(image);
				}
				
				scanMediaFile(fileUrl);
	    	
	    	} catch (final RuntimeException exception) {	    			    		
	    			deleteFile(StoragePaths.videoDir + lastVideoFileName);
	    			deleteFile(StoragePaths.photoDir + lastVideoFileName.replace(".mp4", ".jpg"));	    			
	    			String message = "Media stop failed:" + exception.toString();	    		
	    	}		    		
			releaseRecorder();
		}
	}
	
	/**
	 * pinch to zoom
	 */
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {		
		int action = event.getAction();
		boolean intercept = true;
				
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchMode = 1;
				break;
			
			case MotionEvent.ACTION_UP:
				touchMode = 0;				
				break;	
			
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;				
				break;
			
			case MotionEvent.ACTION_POINTER_DOWN:
				pinchSpacing = getFingerSpacing(event);
				
				if (getFingerSpacing(event) > 10f){								
					touchMode = 2;
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
			
				if (touchMode == 1) {					
				} else if (touchMode == 2) {
					
					float newSpacing = getFingerSpacing(event);
					if (newSpacing > 10f){							
						float scale = newSpacing / pinchSpacing;
										
						if (scale > 1.0f) {
							
							if (Math.abs(pinchSpacing - newSpacing) > 25f) {								
								zoomIn(false);
								pinchSpacing = newSpacing;
							}					
						} else {
						
							if (Math.abs(pinchSpacing - newSpacing) > 25f) {
								zoomOut(false);
								pinchSpacing = newSpacing;
							}
						}
					}					
				} 
				break;
		}
		return intercept;
	}
		
	/**
	 * SurfaceHolder
	 * SurfaceHolder.Callback
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {		
    	String msg = "surfaceChanged width " + width + " height " + height;		
    }
	
	/**
	 * SurfaceHolder
	 * SurfaceHolder.Callback
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		try {						
			int nmc = Camera.getNumberOfCameras();
			
			if (nmc == 1) {
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
				cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
				
			} else {
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
			}			
			
			if (camera == null) {
				camera = Camera.open();
			}
			
			if (camera != null) {	
				Camera.Parameters params = camera.getParameters();				
				configureParameters(params);				
				setFlashMode(flashMode);				
				camera.setPreviewDisplay(surfaceHolder);				
				camera.setFaceDetectionListener(faceListener);				
                camera.startPreview();
                
				String max = "getMaxNumDetectedFaces:" + camera.getParameters().getMaxNumDetectedFaces();
                
				int maxNumFaces = camera.getParameters().getMaxNumDetectedFaces();
                
				if (maxNumFaces > 0) {
					camera.startFaceDetection();
					setFaceDetectionActive(true);
				}
				
				if (hasExposureSettings()) {
					int value = prefs.getInt("ExposureValue", 1);
					setExposureValue(value);		
				}

			} else {
				String nocamera = "not support camera";		    
                Toast toast = Toast.makeText(activity, nocamera, Toast.LENGTH_LONG);               
			    toast.show();
			}		
		
		} catch (final RuntimeException exception) {
			String message = "RuntimeException:" + exception;								
            Toast toast = Toast.makeText(activity, "Fail to connect to camera service", Toast.LENGTH_LONG);               
		    toast.show();
		    
		} catch (final IOException exception) {
			String message = "IOException:" + exception;						       
        }		
	}

	/**
	 * SurfaceHolder
	 * SurfaceHolder.Callback
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {		
		// A later surfaceCreated opens and configures the camera again.
		releaseCamera();
	}					
			
	/**
	 * A capture stopped the preview, and the face detection with it.
	 */
	static void markFaceDetectionStopped(CameraView view) {
		view.faceDetectionActive = false;
	}

	/**
	 * The capture is over: the next picture may be taken.
	 */
	static void allowCapture(CameraView view) {
		view.canCapture = true;
	}

	/**
	 * The preview runs again: face detection is restarted.
	 */
	static void restartFaceDetection(CameraView view) {
		// On the listed models type 3 starts only if the flag says stopped, which
		// markFaceDetectionStopped sets after a capture.
		view.setFaceDetection(true, 3);
	}

	/**
	 * Each runnable holds this view; volatile makes a replaced runnable visible to other threads
	 * without locking.
	 */
	public volatile Runnable zoomRunnable = new ZoomRunnable(this);
	public volatile Runnable torchBlinker = new TorchBlinker(this);
    public volatile Runnable previewStarter = new PreviewStarter(this);
    
	/**
	 * Factor by which the preview must be scaled to cover the display, set by updateDisplayScale;
	 * 1.0 until then.
	 */
	float displayScale = 1.0f;

	/**
	 * Volatile, so a new value written on one thread is seen by others without locking.
	 */
	public volatile int shortDelayMs = 10;
	public volatile int longDelayMs = 990;
	public volatile int midDelayMs = 390;
}
