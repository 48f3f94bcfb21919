/*
 * Tests cut-out editing: GrabCutActivity marks a foreground with touch strokes, keeps undo and
 * redo steps in its session, saves the cut-out as a PNG named after the session, and can reopen
 * that PNG to go on. The matting view's eraser clears along a stroke. Each test writes its input
 * file under AppStorage first. stroke() turns photo coordinates into view coordinates, so strokes
 * land on the same photo pixels whatever the view's size. Other tests cover a session whose photo
 * is lost, a missing photo, and PhotoCutActivity's grid of saved cuts.
 */
package com.galnovio.wonderfie.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.R;
import com.galnovio.wonderfie.util.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrabCutActivityTest {

	/** A stroke over the view along photo points (80x60 photo fitted into the view). */
	static void stroke(View view, float... photoPoints) {
		// The photo is fitted whole and centred: scale is the smaller of the two ratios, and dx
		// and dy are the margins left over. For a 400x600 view, scale is min(5, 10) = 5, the
		// 400x300 photo sits at dx 0, dy 150, and photo point (30,30) becomes (150, 300).
		float scale = Math.min(view.getWidth() / 80f, view.getHeight() / 60f);
		float dx = (view.getWidth() - 80 * scale) / 2;
		float dy = (view.getHeight() - 60 * scale) / 2;
		long t = SystemClock.uptimeMillis();
		// Points come in x,y pairs: the first is a down, the last an up and any in between are
		// moves, each with event time t + i. With a single pair, i 0 is also last, the down branch
		// wins and no up is sent.
		int last = photoPoints.length - 2;
		for (int i = 0; i <= last; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, dx + photoPoints[i] * scale,
				dy + photoPoints[i + 1] * scale, 0));
		}
		// Idling runs what the stroke posted, so the cut is ready when the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void keptStrokeIsCutOutSavedAndTakenUpAgain() throws Exception {
		// a red square on blue
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// The red square spans x 25 to 55 and y 15 to 45, so the strokes at y 30 to 32 run inside
		// it.
		new Canvas(photo).drawRect(25, 15, 55, 45, red);
		File file = new File(AppStorage.getPhotoDir(), "square.png");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		GrabCutActivity activity = Robolectric.buildActivity(GrabCutActivity.class,
			new Intent().putExtra("filepath", file.getPath())).setup().get();
		// undo with nothing to undo changes nothing
		activity.findViewById(R.id.grabcut_undo).performClick();
		// canUndo staying false shows that undo on an empty session added no step.
		assertFalse(activity.session.canUndo());

		stroke(activity.grabCutView, 30, 30, 40, 32, 50, 30);
		assertEquals(1, activity.foreCount);
		assertTrue(activity.session.canUndo());
		Bitmap cut = activity.grabCutView.getResultBitmap();
		// Point (40,20) lies in the red square and becomes opaque, while (5,5) is blue background
		// and becomes transparent.
		assertEquals(255, Color.alpha(cut.getPixel(40, 20)));
		assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
		activity.findViewById(R.id.grabcut_undo).performClick();
		assertTrue(activity.session.canRedo());
		activity.findViewById(R.id.grabcut_redo).performClick();
		// Undo followed by redo returns to step 1, the single stroke.
		assertEquals(1, activity.session.getStep());

		activity.findViewById(R.id.grabcut_next).performClick();
		// The saved path comes back in the result intent once the screen finishes, not in a
		// started activity.
		AppHost.waitFor(activity::isFinishing);
		String saved = shadowOf(activity).getResultIntent().getStringExtra("filepath");
		assertEquals(AppStorage.getGrabCutDir() + activity.sessionName + ".png", saved);
		Bitmap png = BitmapFactory.decodeFile(saved);
		assertEquals(Color.RED, png.getPixel(40, 30));
		assertEquals(0, Color.alpha(png.getPixel(5, 5)));

		// the saved cut-out opens its session again, one step in
		GrabCutActivity again = Robolectric.buildActivity(GrabCutActivity.class,
			new Intent().putExtra("filepath", saved).putExtra("UseFor", "Edit")).setup().get();
		// Reopening the saved PNG must give the same session name, so the file leads back to its
		// session.
		assertEquals(activity.sessionName, again.sessionName);
		assertTrue(again.session.canUndo());
		assertEquals(0, Color.alpha(again.grabCutView.getResultBitmap().getPixel(5, 5)));

		// the eraser clears along its stroke
		again.findViewById(R.id.matting_tool_1).performClick();
		((android.widget.SeekBar) again.findViewById(R.id.brush_seek_bar)).setProgress(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.mattingView.isShown() && again.mattingView.getWidth() > 0);
		stroke(again.mattingView, 30, 30, 50, 30);
		assertEquals(1, again.eraserCount);
		// The eraser stroke along y 30 clears (40,30), while (40,20), off the stroke, stays
		// opaque.
		assertEquals(0, Color.alpha(again.mattingView.getResultBitmap().getPixel(40, 30)));
		assertEquals(255, Color.alpha(again.mattingView.getResultBitmap().getPixel(40, 20)));

		// all undone, nothing is cut out: Next opens no preview, the screen stays
		again.findViewById(R.id.grabcut_undo).performClick();
		again.findViewById(R.id.grabcut_undo).performClick();
		again.findViewById(R.id.grabcut_next).performClick();
		// The wait ends when the progress dialog closes; no started activity and no finish show
		// that Next stopped because there was nothing to save.
		AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertFalse(again.isFinishing());
	}

	@Test
	public void lostPhotoLeavesToolsAndNextWorking() throws Exception {
		// a saved cut-out whose session lost its photo: after Cancel a tool still selects
		File cut = new File(AppStorage.getGrabCutDir(), "IMG_2.png");
		assertTrue(cut.createNewFile());
		GrabCutActivity lost = Robolectric.buildActivity(GrabCutActivity.class,
			new Intent().putExtra("filepath", cut.getPath())).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		lost.findViewById(R.id.remove_tool).performClick();
		// After Cancel, clicking a tool still makes it the active one.
		assertEquals(lost.removeTool, lost.activeTool);

		// a missing photo closes the screen; a Next tapped meanwhile ends with nothing cut out
		GrabCutActivity missing = Robolectric.buildActivity(GrabCutActivity.class,
			new Intent().putExtra("filepath", "/nowhere/x.png")).setup().get();
		missing.findViewById(R.id.grabcut_next).performClick();
		// The wait checks for result code -2, which this screen sets when it closes over the
		// missing photo after Next was pressed.
		AppHost.waitFor(() -> shadowOf(missing).getResultCode() == -2);
	}

	@Test
	public void cutListTakesUpASavedCutOrStartsANewOne() throws Exception {
		File cut = new File(AppStorage.getGrabCutDir(), "IMG_1.png");
		FileOutputStream out = new FileOutputStream(cut);
		// A blank 8x8 PNG is enough for the grid to list one saved cut.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PhotoCutActivity activity = Robolectric.setupActivity(PhotoCutActivity.class);
		android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.photo_cut_grid);
		assertEquals(1, grid.getAdapter().getCount());
		// Tapping the cut opens GrabCutActivity on that file.
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GrabCutActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(cut.getPath(), next.getStringExtra("filepath"));

		activity.findViewById(R.id.photo_cut_new).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		// A new cut starts at photo selection rather than at the cut screen, and GrabCutActivity's
		// class name is passed as TargetActivity.
		assertEquals(com.galnovio.wonderfie.photo.gui.PhotoSelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(GrabCutActivity.class.getName(), next.getStringExtra("TargetActivity"));
	}
}
