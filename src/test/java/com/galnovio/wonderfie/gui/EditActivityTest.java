/*
 * Tests the photo edit screen on a plain grey JPEG with no face and on a path that does not exist.
 * The first test sets the AutoLevel preference before the activity starts and waits for the
 * control panel to show. It then applies the second effect and forces one failed save by putting a
 * file where the photo directory was, before saving for real. The saved PNG is decoded and its
 * centre and corner are compared against the grey source to confirm the effect.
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
import android.view.View;
import android.view.ViewGroup;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.R;
import com.galnovio.wonderfie.photo.gui.PhotoPreviewActivity;
import com.galnovio.wonderfie.settings.Prefs;
import com.galnovio.wonderfie.util.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

	@Test
	public void photoWithoutFaceGetsAnEffectAndIsSaved() throws Exception {
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(160, 160, 160));
		File file = new File(AppStorage.getPhotoDir(), "grey.jpg");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		// The preference is set before the activity is built; level 2 is expected to select the
		// third child of the beauty bar.
		Prefs.getSettings().edit().putInt("AutoLevel", 2).commit();

		final EditActivity activity = Robolectric.buildActivity(EditActivity.class,
			new Intent().putExtra("filepath", file.getPath())).setup().get();
		AppHost.waitFor(() -> activity.controlPanel.getVisibility() == View.VISIBLE);
		// no face: the beauty levels are off and the hint shows, the settings' level is marked
		assertFalse(activity.faceDetected);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_face_hint).getVisibility());
		ViewGroup levels = (ViewGroup) activity.findViewById(R.id.edit_beauty_bar);
		assertTrue(levels.getChildAt(2).isSelected());
		// Setup is also expected to unpack the stasm model file into the app's files directory.
		assertTrue(new File(activity.getFilesDir(), "stasm/stasm_model_first").exists());

		ViewGroup effects = (ViewGroup) activity.findViewById(R.id.edit_effect_bar);
		// Child 1 of the effect bar is the effect whose result the end of the test checks.
		effects.getChildAt(1).performClick();
		AppHost.waitFor(() -> activity.effectBitmap != null);
		// a save that cannot be written is told and ends its progress; a second try saves
		File dir = new File(AppStorage.getPhotoDir());
		// Emptying the photo directory and putting a plain file at its path makes saving under it
		// fail; deleting that file later lets the second save succeed.
		AppStorage.deleteContents(dir);
		assertTrue(dir.delete() && dir.createNewFile());
		activity.findViewById(R.id.edit_save).performClick();
		AppHost.waitFor(() -> activity.getString(R.string.photo_save_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(dir.delete());
		activity.findViewById(R.id.edit_save).performClick();
		AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
		String saved = next.getStringExtra("filepath");
		// The saved name must be IMG_, then digits, then .png, for example IMG_123.png.
		assertTrue(new File(saved).getName().matches("IMG_\\d+\\.png"));
		Bitmap result = BitmapFactory.decodeFile(saved);
		// the lomo effect: a brighter centre, darker corners
		assertTrue(Color.red(result.getPixel(40, 30)) > 160);
		assertTrue(Color.red(result.getPixel(1, 1)) < 120);
	}

	@Test
	public void missingPhotoIsToldAndClosed() throws Exception {
		final EditActivity activity = Robolectric.buildActivity(EditActivity.class,
			new Intent().putExtra("filepath", "/nowhere/x.jpg")).setup().get();
		// Finishing is waited for here rather than checked straight after setup, and only then is
		// the toast read.
		AppHost.waitFor(() -> activity.isFinishing());
		assertEquals(activity.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
	}
}
