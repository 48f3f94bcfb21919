/*
 * Tests the camera screen under Robolectric, with the platform camera replaced by the JpegCamera
 * shadow whose static jpeg, broken and last fields the tests set and read. start() builds the
 * activity with a UseFor extra and then gives its camera view surfaces through AppHost before
 * returning it. The tests cover a photo that is saved upright and previewed, switching cameras and
 * releasing on pause, a history sticker placed through a timed countdown, and a camera that cannot
 * open. Setup fills the shadow's pictures from AppHost.phoneCameras, and teardown resets broken
 * and the shadow's camera info.
 */
package com.galnovio.wonderfie.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.photo.gui.PhotoPreviewActivity;
import com.galnovio.wonderfie.photo.gui.PhotoScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegCamera.class)
public class CameraActivityTest {

	@Before
	public void cameras() {
		// The camera picture is red; the sticker test relies on that to tell the photo's corners
		// from the blue sticker in the middle.
		JpegCamera.jpeg = AppHost.phoneCameras(Color.RED);
	}

	@After
	public void reset() {
		// broken and the registered camera info are static, so they are cleared here to keep one
		// test's setup out of the next.
		JpegCamera.broken = false;
		ShadowCamera.clearCameraInfo();
	}

	private static ActivityController<CameraActivity> start(String useFor) {
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
			new Intent().putExtra("UseFor", useFor)).setup();
		// Surfaces are created after setup(), once the layout holding the camera view has been
		// inflated.
		AppHost.createSurfaces(controller.get().findViewById(R.id.camera_view));
		return controller;
	}

	@Test
	public void photoIsSavedUprightAndPreviewed() {
		// The package manager is told there is no flash before the activity is built, so the
		// screen already sees that when it starts.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
			.setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, false);
		ActivityController<CameraActivity> controller = start("Normal");
		CameraActivity activity = controller.get();
		assertTrue(JpegCamera.last.isPreviewing());
		activity.findViewById(R.id.shutter_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
		File saved = new File(next.getStringExtra("filepath"));
		assertTrue(saved.getName().startsWith("IMG_"));
		Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
		// the back camera's picture is turned a quarter to stand upright
		assertEquals(48, photo.getWidth());
		assertEquals(64, photo.getHeight());
		// The shutter must be clickable again after a shot, so another photo can be taken.
		assertTrue(activity.findViewById(R.id.shutter_button).isClickable());
		// the phone has two cameras (and no flash): the switch shows
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rotate_button).getVisibility());
		activity.findViewById(R.id.rotate_button).performClick();
		assertTrue(activity.cameraView.isFrontCamera());
		assertTrue(JpegCamera.last.isPreviewing());
		// Pausing must release the camera, checked on the shadow that the switch left in last.
		controller.pause();
		assertTrue(JpegCamera.last.isReleased());
	}

	@Test
	public void stickerFromHistoryCountsDownAndLandsOnThePhoto() throws Exception {
		// PhotoScreensTest.photo makes a 40x40 history entry named sticker.jpg; the file is then
		// overwritten in blue, so only the sticker can make the photo's centre blue.
		PhotoScreensTest.photo("sticker.jpg", 40, 40, 1000000L);
		// PhotoScreensTest paints red: make the sticker blue
		Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		java.io.FileOutputStream out = new java.io.FileOutputStream(new File(
			com.galnovio.wonderfie.util.AppStorage.getPhotoDir(), "sticker.jpg"));
		blue.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		CameraActivity activity = start("Edit").get();
		activity.findViewById(R.id.styles_button).performClick();
		// The style list's first child is a row of history items; exactly one child means the
		// photo above is the only entry.
		ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.style_list)).getChildAt(0);
		assertEquals(1, row.getChildCount());
		row.getChildAt(0).performClick();
		assertEquals(1, activity.stickerView.getWidgetCount());
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_panel).getVisibility());

		activity.findViewById(R.id.shutter_button).performClick();
		TextView hint = (TextView) activity.findViewById(R.id.hint_text);
		// The countdown starts at 3 and no screen has started yet; 3.5 seconds of looper time
		// covers the count, after which the edit screen opens and the camera screen finishes.
		assertEquals("3", hint.getText().toString());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.galnovio.wonderfie.gui.EditActivity", next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		Bitmap photo = BitmapFactory.decodeFile(next.getStringExtra("filepath"));
		int centre = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
		// A blue centre from the sticker and a red corner from the camera picture show that the
		// sticker was drawn onto the photo without covering all of it.
		assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 60);
		int corner = photo.getPixel(1, 1);
		assertTrue(Color.red(corner) > 200 && Color.blue(corner) < 60);
	}

	@Test
	public void cameraThatFailsToOpenIsTold() {
		JpegCamera.broken = true;
		CameraActivity activity = start("Normal").get();
		activity.findViewById(R.id.shutter_button).performClick();
		// A failed open is reported as a toast, and the screen stays open with the shutter still
		// clickable.
		assertEquals(activity.getString(R.string.camera_open_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.shutter_button).isClickable());
		assertFalse(activity.isFinishing());
	}
}
