/*
 * Checks the crop screen: a two-colour PNG is loaded, turned right, cropped to a square and passed
 * on to the photo preview, while a missing file is reported and closes the screen. Native graphics
 * mode keeps the saved pixels real, so the colours can be read back to confirm which way the image
 * turned.
 */
package com.galnovio.wonderfie.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.R;
import com.galnovio.wonderfie.photo.gui.PhotoPreviewActivity;
import com.galnovio.wonderfie.util.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

	@Test
	public void rotatedRightAndCropped1to1() throws Exception {
		// left half red, right half blue
		Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		// The rectangle spans x 32 to 64, the right half of the 64-wide image.
		new Canvas(source).drawRect(32, 0, 64, 48, blue);
		File file = new File(AppStorage.getPhotoDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(file);
		source.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		final CropActivity activity = Robolectric.buildActivity(CropActivity.class,
			new Intent().putExtra("filepath", file.getPath())).setup().get();
		// The tabs are clicked only once editedBitmap is set, after the photo has loaded.
		AppHost.waitFor(() -> activity.editedBitmap != null);
		activity.findViewById(R.id.rotate_tab).performClick();
		activity.findViewById(R.id.rotate_right).performClick();
		activity.findViewById(R.id.crop_tab).performClick();
		activity.findViewById(R.id.crop_1_1).performClick();
		// Idling the main looper runs any work the clicks posted before Done is chosen.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity).clickMenuItem(R.id.action_done);
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
		// still take it.
		AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
		Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("filepath"));
		assertEquals(saved.getWidth(), saved.getHeight());
		// Turned, the 64x48 image becomes 48x64, so a square crop is 48 wide; the delta of 1
		// allows a pixel of rounding.
		assertEquals(48, saved.getWidth(), 1);
		// turned right, the left (red) side is on top
		assertEquals(Color.RED, saved.getPixel(24, 2));
		assertEquals(Color.BLUE, saved.getPixel(24, saved.getHeight() - 3));
	}

	@Test
	public void missingFileIsTold() {
		CropActivity activity = Robolectric.buildActivity(CropActivity.class,
			new Intent().putExtra("filepath", "/nowhere/x.jpg")).setup().get();
		// The toast and the finish are checked straight after setup, with no waiting.
		assertEquals(activity.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
