package com.torrodor.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;
import java.io.FileOutputStream;
import android.widget.ImageView;
import android.os.Looper;
import android.view.View;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.util.AppStorage;
import com.torrodor.common.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * DockCamera and its Recorder shadow the platform camera for every test, and a single test can
 * override the qualifiers, as the portrait one below does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DockCamera.class, DockCamera.Recorder.class}, qualifiers = "w640dp-h360dp-land")
public class MainTest {

	@Before
	public void cameras() {
		DockCamera.jpeg = AppHost.phoneCameras(Color.BLUE);
	}

	@After
	public void reset() {
		// The dock's client is the app's one for all screens: a test's dock is taken away again.
		if (controller != null && controller.get().deviceManager != null) {
			controller.get().deviceManager.getDockState().connected = false;
		}
		// Clearing the flag lets the next test's camera open, and clearing the registered camera
		// info drops anything a test registered.
		DockCamera.broken = false;
		ShadowCamera.clearCameraInfo();
	}

	// Holds the controller of the most recent start(), which the settings test uses to run Main
	// through pause, stop, restart and resume.
	private static ActivityController<Main> controller;

	// The accelerometer is added before setup(), so it already exists while create, start and
	// resume run; surfaces are made afterwards for the view setup() built.
	static Main start() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		AppHost.createSurfaces(main.cameraView);
		return main;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void startedAloneOnAPortraitPhoneItTurnsToLandscapeWithPreviewAndPanels() throws Exception {
		// Unlike the other tests, this one starts Main through AppHost under a portrait qualifier,
		// and then expects landscape, a running preview, a nonzero right panel width and no UI
		// rotation.
		Main main = (Main) new AppHost().start(Main.class.getName());
		assertEquals(android.content.res.Configuration.ORIENTATION_LANDSCAPE,
				main.getResources().getConfiguration().orientation);
		assertTrue(shadowOf(main.cameraView.camera).isPreviewing());
		assertTrue(main.findViewById(LayoutIds.rightPanel).getLayoutParams().width > 0);
		assertEquals(0, main.uiRotation);
	}

	@Test
	public void startShowsPreviewAndPanels() {
		Main main = start();
		assertNotNull(main.cameraView.camera);
		assertTrue(shadowOf(main.cameraView.camera).isPreviewing());
		assertEquals(View.VISIBLE, main.findViewById(LayoutIds.leftPanel).getVisibility());
		// These two checks only confirm that the generated ids point at an anim and a raw
		// resource.
		assertEquals("anim", main.getResources().getResourceTypeName(ResourceLayoutIds.panelInAnim));
		assertEquals("raw", main.getResources().getResourceTypeName(ResourceDrawableIds.shutterSound));
	}

	// Moves the main looper's clock forward by ms and runs every message that falls due in that
	// time, which is how countdowns and the timer advance here.
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for the save thread's last step: the picture it wrote shown as the thumbnail. */
	static void awaitThumbnail(Main main, Drawable before) throws Exception {
		// The comparison is by reference, so any new drawable object ends the wait, even one
		// showing the same picture.
		AppHost.waitFor(() -> ((ImageView) main.thumbnailView).getDrawable() != before);
	}

	@Test
	public void photoAfterCountdownIsSavedWithLocationAndShownAsThumbnail() throws Exception {
		// Fine location is granted before start() so the simulated GPS fix below can reach the
		// camera parameters.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Main main = start();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.03);
		here.setLongitude(121.56);
		here.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(here);
		main.findViewById(LayoutIds.captureButton).performClick();
		// The remote countdown (2 s unless set) shows its digits first.
		assertEquals(View.VISIBLE, main.hintView.getVisibility());
		// No file exists before the countdown ends.
		assertEquals(0, DockMotionTest.photos().length);
		Drawable none = ((ImageView) main.thumbnailView).getDrawable();
		// 2200 ms covers the default 2 s countdown with 200 ms to spare.
		idle(2200);
		awaitThumbnail(main, none);
		File[] saved = DockMotionTest.photos();
		assertEquals(1, saved.length);
		assertTrue(Arrays.equals(DockCamera.jpeg, Files.readAllBytes(saved[0].toPath())));
		// The latitude goes into the camera's parameters as text, so 25.03 reads back as "25.03".
		assertEquals("25.03", main.cameraView.camera.getParameters().get("gps-latitude"));
		assertNotNull(((ImageView) main.thumbnailView).getDrawable());
		// The next picture may be taken too.
		idle(2100);
		Drawable first = ((ImageView) main.thumbnailView).getDrawable();
		main.findViewById(LayoutIds.captureButton).performClick();
		idle(2200);
		awaitThumbnail(main, first);
		assertEquals(2, DockMotionTest.photos().length);
		// A tap on the thumbnail opens the photo viewer, which is seen as the next started
		// activity.
		main.thumbnailView.performClick();
		assertEquals(PhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchEnablesFlashWhichCyclesAndIsKept() {
		Main main = start();
		// The app starts on camera 1 with the mode button disabled, and the switch to camera 0
		// enables it.
		assertEquals(1, main.cameraView.getCameraId());
		assertFalse(main.modeButton.isEnabled());
		main.findViewById(LayoutIds.delayedClickView).performClick();
		assertEquals(0, main.cameraView.getCameraId());
		assertTrue(main.modeButton.isEnabled());
		// Two presses move flash to "on" and then "off", and the stored preference afterwards
		// reads 3.
		main.modeButton.performClick();
		assertEquals("on", main.cameraView.camera.getParameters().getFlashMode());
		main.modeButton.performClick();
		assertEquals("off", main.cameraView.camera.getParameters().getFlashMode());
		assertEquals(3, PreferenceUtils.getFlashMode(main));
	}

	private static MotionEvent pinch(int action, float spacing) {
		// Pointer 0 stays at the origin and pointer 1 sits at x = spacing, so the fingers are
		// exactly spacing apart.
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[1].x = spacing;
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchAndRemoteZoom() {
		Main main = start();
		// A pointer-down for pointer index 1 at 100 px, then a move to 140 px, widens the pinch,
		// and the zoom goes from 0 to 1.
		main.cameraView.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		main.cameraView.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 140));
		assertEquals(1, main.cameraView.getZoom());
		// Remote 30 zooms in by a fifteenth of the range (max 30: 2 levels), 40 back out.
		new CameraCommandHandler(main).dispatchCode(30);
		// One fifteenth of a maximum of 30 is 2 levels, so 1 + 2 = 3, and the camera's "zoom"
		// parameter matches.
		assertEquals(3, main.cameraView.getZoom());
		assertEquals("3", main.cameraView.camera.getParameters().get("zoom"));
		new CameraCommandHandler(main).dispatchCode(40);
		assertEquals(1, main.cameraView.getZoom());
	}

	@Test
	public void videoWithoutDockRecordsWithTimerAndSavesThumbnail() throws Exception {
		// Registered free space on external storage lets recording start; the no-storage test
		// leaves it out and gets a toast instead.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Main main = start();
		main.videoButton.performClick();
		assertTrue(main.cameraView.recording);
		assertEquals(View.GONE, main.findViewById(LayoutIds.leftPanel).getVisibility());
		// The clock ticks on the looper and shows the real time since the start.
		AppHost.waitFor(() -> {
			idle(1000);
			return "00:00:01".equals(main.timerText.getText().toString());
		});
		// The recorder is a private field of the camera view, reached by reflection.
		MediaRecorder recorder = ReflectionHelpers.getField(main.cameraView, "mediaRecorder");
		String video = shadowOf(recorder).getOutputPath();
		assertTrue(video, video.startsWith(StoragePaths.videoDir) && video.endsWith(".mp4"));
		// The recorder stand-in writes nothing: the test gives the video a frame to make the thumbnail of.
		DataSource source = DataSource.toDataSource(video);
		// Metadata and a 32×24 frame at 1 000 000 µs are registered under the output path so the
		// thumbnail step has something to read.
		ShadowMediaMetadataRetriever.addMetadata(source, 18, "32");
		ShadowMediaMetadataRetriever.addMetadata(source, 19, "24");
		ShadowMediaMetadataRetriever.addMetadata(source, 9, "2000");
		ShadowMediaMetadataRetriever.addFrame(source, 1000000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
		main.findViewById(LayoutIds.recordButton).performClick();
		assertFalse(main.cameraView.recording);
		assertEquals(View.VISIBLE, main.findViewById(LayoutIds.leftPanel).getVisibility());
		// The thumbnail takes the video's file name with .jpg instead of .mp4, in the photo
		// folder.
		File thumbnail = new File(StoragePaths.photoDir, new File(video).getName().replace(".mp4", ".jpg"));
		assertTrue(thumbnail.getPath(), thumbnail.exists());
		// The start was reported to analytics (event 3006, "Video").
		boolean reported = false;
		// The loop scans every log line and sets the flag if any line names the video event.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			reported |= item.msg.contains("FieBot / Video");
		}
		assertTrue(reported);
	}

	@Test
	public void frontCameraVideoTakesItsProfileAndKeepsItsName() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Only the front camera, in use at the start, has a profile.
		ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
				CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
		Main main = start();
		main.videoButton.performClick();
		assertTrue(main.cameraView.recording);
		MediaRecorder recorder = ReflectionHelpers.getField(main.cameraView, "mediaRecorder");
		assertEquals(720, shadowOf(recorder).getVideoWidth());
		String video = shadowOf(recorder).getOutputPath();
		// The remote's shutter while recording takes the next preview frame: an NV16 one gives no still.
		Camera.Parameters params = main.cameraView.camera.getParameters();
		params.setPreviewFormat(ImageFormat.NV16);
		main.cameraView.camera.setParameters(params);
		new CameraCommandHandler(main).dispatchCode(10);
		// The buffer is 640×480×2 bytes, two bytes a pixel for the NV16 format just set.
		shadowOf(main.cameraView.camera).invokePreviewCallback(new byte[640 * 480 * 2]);
		main.cameraView.stopRecordingWithSavedName();
		List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
		// The last broadcast must carry the recorder's own output path, so the video keeps the
		// name it was started with.
		assertEquals(video, sent.get(sent.size() - 1).getData().getPath());
	}

	@Test
	public void backCameraWithoutFlashRecords() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Main main = start();
		main.findViewById(LayoutIds.delayedClickView).performClick();
		Camera.Parameters params = main.cameraView.camera.getParameters();
		// Without flash mode values the back camera looks flashless, and recording must still
		// start.
		params.remove("flash-mode-values");
		main.cameraView.camera.setParameters(params);
		main.videoButton.performClick();
		assertTrue(main.cameraView.recording);
	}

	@Test
	public void photoFolderThatCannotBeListedShowsNoThumbnail() throws Exception {
		File photos = new File(AppStorage.getPhotoDir());
		// A plain file now stands where the photo folder was, so listing it fails; the file is
		// deleted at the end so later tests get their folder back.
		assertTrue(photos.delete() && photos.createNewFile());
		Main main = start();
		assertTrue(shadowOf(main.cameraView.camera).isPreviewing());
		assertTrue(photos.delete());
	}

	@Test
	public void noStorageSpaceOrNoCameraIsToldNotThrown() {
		Main main = start();
		// No storage stats are registered here, so recording is refused with a toast.
		main.videoButton.performClick();
		assertFalse(main.cameraView.recording);
		assertEquals("空間不足", ShadowToast.getTextOfLatestToast());
		DockCamera.broken = true;
		start();
		assertEquals("Fail to connect to camera service", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stickerFromHistoryIsPinchedOverPreview() throws Exception {
		// A 40×40 yellow PNG in the photo folder gives the history list exactly one entry.
		Bitmap star = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		star.eraseColor(Color.YELLOW);
		try (FileOutputStream out = new FileOutputStream(new File(AppStorage.getPhotoDir(), "star.png"))) {
			star.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Main main = start();
		main.funButton.performClick();
		main.findViewById(LayoutIds.funPanelOption).performClick();
		assertEquals(View.VISIBLE, main.overlayLayout.getVisibility());
		main.findViewById(LayoutIds.listToggleButton).performClick();
		// Runs the looper tasks due within 500 ms before the bottom panel is checked.
		idle(500);
		assertEquals(View.VISIBLE, main.bottomPanel.getVisibility());
		ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(LayoutIds.filterList)).getChildAt(0);
		assertEquals(1, row.getChildCount());
		// Tapping the single entry puts one sticker widget on the pinch view.
		row.getChildAt(0).performClick();
		assertEquals(1, main.pinchView.getWidgetCount());
		// Toggling filters off hides the overlay and removes the sticker.
		main.findViewById(LayoutIds.filterToggleButton).performClick();
		assertEquals(View.GONE, main.overlayLayout.getVisibility());
		assertEquals(0, main.pinchView.getWidgetCount());
	}

	@Test
	public void switchingToolPanelsKeepsOnePanel() {
		Main main = start();
		// Opening the fun panel after face tracking replaces the face tracking panel, leaves one
		// child and deselects the face tracking button; a second tap hides the panel.
		main.faceTrackingButton.performClick();
		main.funButton.performClick();
		assertEquals("Fun", main.toolPanel.getTag());
		assertEquals(1, main.toolPanel.getChildCount());
		assertFalse(main.faceTrackingButton.isSelected());
		main.funButton.performClick();
		assertEquals(View.GONE, main.toolPanel.getVisibility());
	}

	@Test
	public void turningThePhoneCounterRotatesControlsOrShowsTheHint() {
		Main main = start();
		// The orientation listener is private, so it is fetched by reflection and fed angles by
		// hand.
		MainOrientationListener sensor = ReflectionHelpers.getField(main, "orientationListener");
		// The screen is in landscape (display 90): held that way the sensor says 270.
		sensor.onOrientationChanged(270);
		assertEquals(0, main.uiRotation);
		// At sensor 0 the controls turn 270 degrees, and at 90 they turn 180, where the rotation
		// hint shows and the timer layout turns as well.
		sensor.onOrientationChanged(0);
		assertEquals(270, main.uiRotation);
		assertEquals(270f, main.findViewById(LayoutIds.captureButton).getRotation(), 0f);
		sensor.onOrientationChanged(90);
		assertEquals(180, main.uiRotation);
		assertEquals(main.getString(StringIds.rotationHint), ((TextView) main.findViewById(LayoutIds.hintText)).getText().toString());
		assertEquals(180f, main.findViewById(LayoutIds.timerLayout).getRotation(), 0f);
	}

	@Test
	public void settingsChangeWhatTheCameraDoes() throws Exception {
		Main main = start();
		main.findViewById(LayoutIds.settingButton).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		Setting setting = Robolectric.buildActivity(Setting.class, next).setup().get();
		setting.findViewById(LayoutIds.shutterSoundToggle).performClick();
		setting.findViewById(LayoutIds.settingCountdownRemote).performClick();
		SettingDetail countdown = Robolectric.buildActivity(SettingDetail.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		// The first countdown choice removes the countdown and the third quality choice gives
		// 640x480, as the later assertions show.
		shadowOf((ListView) countdown.findViewById(LayoutIds.detailList)).performItemClick(0);
		setting.findViewById(LayoutIds.settingPictureQuality).performClick();
		SettingDetail quality = Robolectric.buildActivity(SettingDetail.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		shadowOf((ListView) quality.findViewById(LayoutIds.detailList)).performItemClick(2);
		// Cycling the lifecycle returns Main to the front so the settings changed in the other
		// screens take effect before the checks.
		controller.pause().stop().restart().resume();
		assertTrue(main.shutterSoundEnabled);
		// No countdown now: the picture is taken at once.
		Drawable none = ((ImageView) main.thumbnailView).getDrawable();
		main.findViewById(LayoutIds.captureButton).performClick();
		// No idle is needed because, with no countdown, the capture starts at once.
		awaitThumbnail(main, none);
		assertEquals(1, DockMotionTest.photos().length);
		// The low quality is used when the camera opens.
		main.findViewById(LayoutIds.delayedClickView).performClick();
		assertEquals("640x480", main.cameraView.camera.getParameters().get("picture-size"));
	}

	@Test
	public void withTheDockVideoAndFaceTrackingOfferTheirOptions() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Main main = start();
		// The dock state is set straight on the shared client, which is why reset() disconnects it
		// afterwards.
		main.deviceManager.getDockState().connected = true;
		main.deviceManager.getDockState().setDeviceName("FieBot-Dock");
		main.faceTrackingButton.performClick();
		main.findViewById(LayoutIds.faceTrackOption1).performClick();
		assertTrue(main.findViewById(LayoutIds.faceTrackOption1).isSelected());
		// With the dock connected, the video button opens its options panel instead of recording,
		// and the second option starts recording with 2 stored as the record button's tag.
		main.videoButton.performClick();
		assertEquals("Video", main.toolPanel.getTag());
		assertFalse(main.cameraView.recording);
		main.findViewById(LayoutIds.videoOptionSecond).performClick();
		assertTrue(main.cameraView.recording);
		assertEquals(2, main.findViewById(LayoutIds.recordButton).getTag());
	}
}
