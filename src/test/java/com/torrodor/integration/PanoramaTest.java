package com.torrodor.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import blepeer.FieBotPeer;

import com.galnovio.wonderfie.AppHost;
import com.torrodor.ui.OverlayHelper;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * The FieBot panorama with the dock stand-in peer. OpenCV's native library binds to one class
 * loader of a JVM, and this test's Robolectric sandbox (with DockCamera) differs from the other
 * OpenCV tests': the pom runs it in a JVM of its own. Pictures decode as on a phone (native
 * graphics): one that isn't there reads as none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DockCamera.class, qualifiers = "w640dp-h360dp-land")
public class PanoramaTest {
	final DockMotionTest fiebot = new DockMotionTest();

	@Before
	public void setUp() throws Exception {
		fiebot.setUp();
	}

	@After
	public void tearDown() {
		fiebot.tearDown();
	}

	/** Three overlapping pictures of one wide scene, as the dock turns. */
	static byte[][] scene() {
		Loader.load(opencv_java.class);
		Random random = new Random(7);
		Mat wide = new Mat(240, 720, org.opencv.core.CvType.CV_8UC3, new Scalar(200, 200, 200));
		for (int i = 0; i < 400; i++) {
			int x = random.nextInt(720), y = random.nextInt(240);
			Imgproc.rectangle(wide, new Point(x, y), new Point(x + 5 + random.nextInt(30), y + 5 + random.nextInt(30)),
					new Scalar(random.nextInt(256), random.nextInt(256), random.nextInt(256)), -1);
		}
		byte[][] shots = new byte[3][];
		for (int i = 0; i < 3; i++) {
			MatOfByte jpeg = new MatOfByte();
			Imgcodecs.imencode(".jpg", wide.colRange(i * 200, i * 200 + 320), jpeg);
			shots[i] = jpeg.toArray();
		}
		return shots;
	}

	@Test
	public void panoramaIsStitchedCroppedAndSaved() throws Exception {
		byte[][] shots = scene();
		Main main = fiebot.start(true);
		DockMotionTest.idle(1600);
		main.funButton.performClick();
		DockCamera.jpeg = shots[0];
		// The dock is asked to start and answers ready (event 200): the hint, then the shots.
		main.findViewById(LayoutIds.panoramaFirstMode).performClick();
		int sent = fiebot.dock.written.size();
		List<?> frames = ReflectionHelpers.getField(main.panoramaController, "frames");
		for (int t = 0; t < 300 && frames.size() < 3; t++) {
			int turns = 0;
			for (int cmd : DockMotionTest.commands(fiebot.dock, sent)) {
				if (cmd == 0x21 || cmd == 0x23) turns++;
			}
			DockCamera.jpeg = shots[Math.min(turns, 2)];
			Thread.sleep(100);
			DockMotionTest.idle(100);
		}
		assertEquals(3, frames.size());
		// Three pictures taken (the first, then one after each of two turns): the dock says stop.
		Drawable shown = ((ImageView) main.thumbnailView).getDrawable();
		fiebot.dock.send(FieBotPeer.frame(0x48, 0, 0, 0));
		DockMotionTest.idle(1600);
		// stitched on a worker thread, then shown
		MainTest.awaitThumbnail(main, shown);
		Bitmap preview = ((BitmapDrawable) ((ImageView) main.thumbnailView).getDrawable()).getBitmap();
		assertTrue(preview.getWidth() + " wide", preview.getWidth() > 600);
		assertEquals(168, preview.getHeight());
		assertEquals(main.getString(StringIds.panoramaSavedTitle), DockMotionTest.message(0));
	}

	@Test
	public void stitchWithNoResultToReadIsToldAsFailed() throws Exception {
		Main main = fiebot.start(true);
		DockMotionTest.idle(1600);
		// A file holds the results folder's place: the stitched picture can't be saved and read back.
		assertTrue(new File(main.getFilesDir(), "panoStitchImg").createNewFile());
		main.funButton.performClick();
		main.findViewById(LayoutIds.panoramaFirstMode).performClick();
		List<?> frames = ReflectionHelpers.getField(main.panoramaController, "frames");
		AppHost.waitFor(() -> {
			DockMotionTest.idle(100);
			return !frames.isEmpty();
		});
		fiebot.dock.send(FieBotPeer.frame(0x48, 0, 0, 0));
		String failed = main.getString(StringIds.panoramaFailedTitle);
		AppHost.waitFor(() -> {
			DockMotionTest.idle(100);
			return ReflectionHelpers.getStaticField(OverlayHelper.class, "overlay") != null
					&& failed.equals(DockMotionTest.message(0));
		});
	}
}
