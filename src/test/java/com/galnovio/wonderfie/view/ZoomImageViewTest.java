/*
 * Robolectric tests of the photo preview screen. The first opens a real photo in choose-to-use
 * mode and reads the zoom view's matrix to check that the photo's width is fitted to the layout.
 * It then picks the use menu item and checks both the returned path and the screen started next.
 * The second gives a path with no file behind it and checks that the screen finishes with a toast
 * and builds no zoom view.
 */
package com.galnovio.wonderfie.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.view.ViewGroup;

import com.galnovio.R;
import com.galnovio.wonderfie.photo.gui.PhotoPreviewActivity;
import com.galnovio.wonderfie.photo.gui.PhotoScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics mode runs Android's real graphics code, so the decoded bitmap and its matrix
 * hold real values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomImageViewTest {

	@Test
	public void previewFitsThePhotoAndUseReturnsIt() throws Exception {
		// The photo file comes from the helper shared with the photo screen tests, 1600 pixels
		// wide and 1200 high.
		File file = PhotoScreensTest.photo("big.jpg", 1600, 1200, 1000000L);
		// The extras carry the file, turn on the choose-to-use flow and name the parent screen
		// that the last assertion expects to be started.
		Intent intent = new Intent().putExtra("filepath", file.getAbsolutePath()).putExtra("ChooseUse", true)
			.putExtra("ParentActivity", "com.galnovio.wonderfie.photo.gui.PhotoActivity");
		PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
		// The zoom view is the preview frame's first child; in the missing-file test that slot
		// stays empty.
		ZoomImageView view = (ZoomImageView) ((ViewGroup) activity.findViewById(R.id.preview_frame)).getChildAt(0);
		view.reset();
		// getValues fills the 3×3 matrix in row-major order, and MSCALE_X is its horizontal scale.
		float[] values = new float[9];
		view.imageMatrix.getValues(values);
		// the photo's width fills the layout width
		float expected = (float) view.getLayoutParams().width / view.bitmap.getWidth();
		// For example, a 720 px layout with a 1600 px bitmap gives 720 / 1600 = 0.45, compared
		// within 0.001.
		assertEquals(expected, values[Matrix.MSCALE_X], 0.001f);
		// Below 1 means the photo is shrunk to fit, not enlarged.
		assertTrue(expected < 1);

		shadowOf(activity).clickMenuItem(R.id.action_use);
		// The use action hands the same absolute path back as the result.
		assertEquals(file.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("filepath"));
		assertEquals("com.galnovio.wonderfie.photo.gui.PhotoActivity",
			shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void missingFileIsToldAndClosed() {
		// No ChooseUse extra is given, and the path points at no file.
		Intent intent = new Intent().putExtra("filepath", "/nowhere/x.jpg");
		PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
		// Because the file is missing, no zoom view is added to the frame.
		assertNull(((ViewGroup) activity.findViewById(R.id.preview_frame)).getChildAt(0));
	}
}
