/*
 * Robolectric tests for the photo screens. Each test first writes small red JPEG files into the
 * app's photo directory with photo(), then starts an activity, clicks the first grid cell, and
 * checks the intent or result that the click produces. The gallery test relies on the files'
 * modification times to fix the order. The picker test covers both finishing with a result and
 * forwarding through the system picker to a named target. The star test moves a file into a "star"
 * folder under the root directory before it opens the star list.
 */
package com.galnovio.wonderfie.photo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import com.galnovio.R;
import com.galnovio.wonderfie.source.star.StarListActivity;
import com.galnovio.wonderfie.util.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {

	/**
	 * Writes a width by height bitmap, filled with red, as a JPEG at quality 90 into
	 * AppStorage.getPhotoDir(). It then stamps the file with the given modification time in
	 * milliseconds, so any ordering by that time is predictable. A file with the same name is
	 * overwritten.
	 */
	public static File photo(String name, int width, int height, long modified) throws Exception {
		File file = new File(AppStorage.getPhotoDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		file.setLastModified(modified);
		return file;
	}

	@Test
	public void galleryListsNewestFirstAndOpensPreview() throws Exception {
		// old.jpg gets the earlier stamp (1000000) and new.jpg the later one (2000000), so a
		// newest-first grid puts new.jpg at position 0.
		photo("old.jpg", 40, 30, 1000000L);
		File newest = photo("new.jpg", 40, 30, 2000000L);
		PhotoActivity activity = Robolectric.setupActivity(PhotoActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.photo_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Only the position matters here: the clicked view is passed as null and the row id as 0.
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(newest.getAbsolutePath(), next.getStringExtra("filepath"));
		// The preview learns which screen opened it from the ParentActivity extra, which holds
		// that screen's full class name.
		assertEquals(PhotoActivity.class.getName(), next.getStringExtra("ParentActivity"));
	}

	@Test
	public void pickedPhotoGoesBackOrToTheTarget() throws Exception {
		File file = photo("a.jpg", 20, 20, 1000000L);
		// Started without extras, the select screen finishes with RESULT_OK and the picked path
		// instead of starting another screen.
		PhotoSelectActivity forResult = Robolectric.setupActivity(PhotoSelectActivity.class);
		((GridView) forResult.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
		assertEquals(PhotoSelectActivity.RESULT_OK, shadowOf(forResult).getResultCode());
		assertEquals(file.getAbsolutePath(), shadowOf(forResult).getResultIntent().getStringExtra("filepath"));

		// With a TargetActivity extra, the screen forwards the chosen photo to that class, named
		// as a string, and then finishes.
		Intent intent = new Intent().putExtra("TargetActivity", "com.galnovio.wonderfie.gui.EditActivity");
		ActivityController<PhotoSelectActivity> controller = Robolectric.buildActivity(PhotoSelectActivity.class, intent)
			.setup();
		PhotoSelectActivity activity = controller.get();
		activity.findViewById(R.id.gallery_button).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The system picker's answer is simulated with a file Uri, which the screen must turn back
		// into the absolute path of the same file.
		shadowOf(activity).receiveResult(pick, PhotoSelectActivity.RESULT_OK,
			new Intent().setData(Uri.fromFile(file)));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.galnovio.wonderfie.gui.EditActivity", next.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), next.getStringExtra("filepath"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void starJoinsTheCameraStickers() throws Exception {
		File star = photo("star.jpg", 20, 20, 1000000L);
		// The star folder sits under the root directory. Moving the photo into it takes it out of
		// the photo directory, so only the star list holds it.
		File starDir = new File(AppStorage.getRootDir(), "star");
		starDir.mkdirs();
		assertTrue(star.renameTo(new File(starDir, "star.jpg")));
		StarListActivity activity = Robolectric.setupActivity(StarListActivity.class);
		((GridView) activity.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
		// Picking the star puts a file of the same name back into the photo directory and closes
		// the list.
		assertTrue(new File(AppStorage.getPhotoDir(), "star.jpg").exists());
		assertTrue(activity.isFinishing());
	}
}
