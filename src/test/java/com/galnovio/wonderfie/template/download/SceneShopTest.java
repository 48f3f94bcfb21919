/*
 * Robolectric tests of the scene shop and of DownloadManager with the local AppServer. They cover
 * the grid of three scenes, downloading a scene's images, pausing and resuming a partial file from
 * its .temp part, recreating the screen while its list loads, a server that ignores Range, a
 * missing file, no network, and the built-in scene list. openShop builds the activity, waits for
 * three items and lays out the grid so its rows exist. button, scene, fetch and local then reach a
 * row's download button, its Scene, the server's bytes, and the local path the download writes.
 * DownloadManager is a singleton, so its tasks are cancelled after each test.
 */
package com.galnovio.wonderfie.template.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.R;
import com.galnovio.wonderfie.remote.GatewayRequest;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.source.scene.SceneFactory;
import com.galnovio.wonderfie.source.scene.SceneShopActivity;
import com.galnovio.wonderfie.template.store.TemplateStore;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ConfigReader;
import com.galnovio.wonderfie.view.PullToRefreshView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** The scene shop against the app server stand-in: list, download, cancel and resume, use. */
@RunWith(RobolectricTestRunner.class)
public class SceneShopTest {
	/**
	 * Kept so the resume test can destroy the screen and the turn test can recreate it.
	 */
	private ActivityController<SceneShopActivity> controller;

	@Before
	public void pointAtServer() {
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
	}

	@After
	public void stopDownloads() {
		DownloadManager.getInstance().cancelAll();
	}

	private GridView openShop() throws Exception {
		controller = Robolectric.buildActivity(SceneShopActivity.class).setup();
		final GridView grid = (GridView) controller.get().findViewById(R.id.grid_view);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be null while the list loads, hence the null check before
				// counting to three.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
			}
		});
		// Laying out the grid creates its child rows, so button() can find a row's download
		// button.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 1920);
		return grid;
	}

	private static Button button(GridView grid, int i) {
		return (Button) grid.getChildAt(i).findViewById(R.id.btn_download);
	}

	private static Scene scene(GridView grid, int i) {
		return (Scene) grid.getAdapter().getItem(i);
	}

	private static void waitForText(final Button button, final String text) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(button.getText().toString());
			}
		});
	}

	/**
	 * Reads the whole body at the URL straight from the server, to compare with what the download
	 * wrote. The loop ends when read returns -1 at the end of the stream.
	 */
	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static File local(String url) {
		// The path AppStorage derives for a URL inside the scene directory, where downloads land.
		// A partial file sits beside it with ".temp" appended.
		return new File(AppStorage.getLocalPath(AppStorage.getSceneDir(), url));
	}

	@Test
	public void downloadsASceneAndUseReturnsIt() throws Exception {
		// An array, so the anonymous receiver can count into it.
		final int[] refreshes = new int[1];
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				refreshes[0]++;
			}
		}, new IntentFilter("com.galnovio.wonderfie.action.scene.temp.refresh"));
		GridView grid = openShop();
		Button button = button(grid, 1);
		assertEquals("Download", button.getText().toString());
		Scene meadow = scene(grid, 1);

		button.performClick();
		waitForText(button, "Use");

		// The progress bar reaches 100 on completion.
		assertEquals(100, ((ProgressBar) grid.getChildAt(1).findViewById(R.id.pb_download)).getProgress());
		for (String url : meadow.getDownloadImages()) {
			// Each image the scene lists must match the server's bytes exactly.
			assertArrayEquals(fetch(url), Files.readAllBytes(local(url).toPath()));
		}
		assertTrue(new TemplateStore().isDownloaded(meadow));
		assertEquals(1, refreshes[0]);
		// The task key is "dltemplate_scene_" plus the scene's seq, here seq 2 for the scene at
		// position 1. The finished task has left the manager.
		assertFalse(DownloadManager.getInstance().contains("dltemplate_scene_2"));

		// Clicking "Use" finishes the shop with RESULT_OK and the scene in the selectedBg extra.
		button.performClick();
		Activity activity = controller.get();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Scene used = shadowOf(activity).getResultIntent().getParcelableExtra("selectedBg");
		assertEquals(2, used.getSeq());
		assertEquals(meadow.getImg_bg(), used.getImg_bg());
	}

	/** A cancel keeps the progress in "template_status"; a new screen shows it paused and resumes with Range. */
	@Test
	public void cancelKeepsStatusAndResumeCompletesTheFile() throws Exception {
		GridView grid = openShop();
		Scene sunset = scene(grid, 2);
		// Server scenes hold URLs in getImg_bg, while built-in ones hold drawable ids, as the last
		// test shows.
		String bgUrl = (String) sunset.getImg_bg();
		byte[] bg = fetch(bgUrl);
		// an earlier transfer left half of the background
		FileOutputStream part = new FileOutputStream(local(bgUrl) + ".temp");
		part.write(bg, 0, bg.length / 2);
		part.close();
		// The expected percent is the part's bytes over the scene's fsize, truncated to an int.
		// For example, a 30000 byte background with an fsize of 60000 gives 15000/60000*100 = 25.
		int expected = (int) (bg.length / 2 / (float) sunset.getFsize() * 100);

		DownloadManager manager = DownloadManager.getInstance();
		// With paused set, the transfer is held so the button can be seen at the resumed percent
		// before the second click cancels it.
		manager.paused = true;
		final Button button = button(grid, 2);
		button.performClick();
		waitForText(button, expected + "%");
		button.performClick();
		assertEquals("Paused", button.getText().toString());
		// The cancel saved the percent under the task key, and getStatus reads it back.
		assertEquals(expected, DownloadManager.getStatus("dltemplate_scene_3"));
		// Clearing paused and notifying under the lock wakes the held transfer, so it can end
		// after the cancel.
		synchronized (manager.lock) {
			manager.paused = false;
			manager.lock.notifyAll();
		}
		// The first screen is torn down, so the new one can only learn the progress from the kept
		// status.
		controller.pause().stop().destroy();

		grid = openShop();
		Button again = button(grid, 2);
		assertEquals("Paused", again.getText().toString());
		assertEquals(expected, ((ProgressBar) grid.getChildAt(2).findViewById(R.id.pb_download)).getProgress());
		again.performClick();
		waitForText(again, "Use");
		// The resumed file equals the server's full background, so the part was continued without
		// duplicating any bytes.
		assertArrayEquals(bg, Files.readAllBytes(local(bgUrl).toPath()));
		String frontUrl = (String) sunset.getImg_front();
		assertArrayEquals(fetch(frontUrl), Files.readAllBytes(local(frontUrl).toPath()));
		// Once the download is complete, its entry is removed from template_status.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("template_status", Context.MODE_PRIVATE)
				.contains("dltemplate_scene_3"));
	}

	/** Turned while its list loads, the shop lists its scenes again; the old load's answer finds its list gone. */
	@Test
	public void aTurnedShopListsItsScenesAgain() throws Exception {
		openShop();
		// the gateway is held, so the list's next load is still running as the screen turns
		synchronized (GatewayRequest.class) {
			((PullToRefreshView) controller.get().findViewById(R.id.pull_refresh_view)).setRefreshing();
			// Idling the main looper lets the refresh start its load, which then waits on the lock
			// held by this block.
			ShadowLooper.idleMainLooper();
			controller.recreate();
		}
		GridView grid = (GridView) controller.get().findViewById(R.id.grid_view);
		// The grid is taken from the recreated screen, and its own load must bring it to three
		// items.
		AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
	}

	/** Downloads the one file as a template's plan; the array tells what the listener heard: completed, failed. */
	private static boolean[] download(String url, long size) {
		// Index 0 is set on completion and index 1 on failure, and the caller polls them.
		boolean[] heard = new boolean[2];
		DownloadPlan plan = new DownloadPlan();
		// The plan gives the total size used for progress and the single file to fetch.
		plan.totalSize = size;
		plan.files = Collections.singletonList(url);
		DownloadManager.getInstance().startDownload("File", "dltemplate_file_" + size, new DownloadListener() {
			public void onCompleted() {
				heard[0] = true;
			}

			public void onProgress(int progress) {
			}

			public void onFailed() {
				heard[1] = true;
			}

			public DownloadPlan getPlan() {
				return plan;
			}
		}, AppStorage.getSceneDir(), 0);
		return heard;
	}

	@Test
	public void aServerIgnoringTheRangeGivesTheWholeFileAndAMissingFileFails() throws Exception {
		// a server that answers each request with the whole file (200), whatever its Range
		byte[] data = new byte[40000];
		// A seeded Random, so the data is the same on every run.
		new Random(1).nextBytes(data);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			// Answers 200 with the full length, whatever Range the request carries.
			exchange.sendResponseHeaders(200, data.length);
			exchange.getResponseBody().write(data);
			exchange.close();
		});
		http.start();
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/whole.png";
		// an earlier transfer left a quarter of it
		Files.write(Paths.get(local(url) + ".temp"), Arrays.copyOf(data, data.length / 4));
		boolean[] whole = download(url, data.length);
		AppHost.waitFor(() -> whole[0] && local(url).exists());
		http.stop(0);
		// The result must be exactly the data once, so the 200 answer replaced the part instead of
		// being appended to it.
		assertArrayEquals(data, Files.readAllBytes(local(url).toPath()));

		// A path the server does not have must end in onFailed.
		boolean[] missing = download(AppServer.get().getBaseUrl() + "/files/missing.png", 100);
		AppHost.waitFor(() -> missing[1]);
	}

	@Test
	public void withoutNetworkTheDownloadShowsTheErrorAndStartsOver() throws Exception {
		GridView grid = openShop();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the click must be refused before any task starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		Button button = button(grid, 0);
		button.performClick();
		assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
		assertEquals("Download", button.getText().toString());
		assertEquals(0, DownloadManager.getInstance().getTaskCount());
	}

	@Test
	public void builtInScenesAreTheDefaultAndTheBundledList() {
		// The built-in scenes need no server: three of them are bundled.
		List<Object> scenes = SceneFactory.loadScenes();
		assertEquals(3, scenes.size());
		Scene first = (Scene) scenes.get(0);
		// The default scene's seq is the negated drawable id of its background.
		assertEquals(-R.drawable.scene_default_bg, first.getSeq());
		Scene forest = (Scene) scenes.get(2);
		assertEquals(R.drawable.scene_forest_thumb, forest.getThumb());
		assertEquals(R.drawable.scene_forest_front, forest.getImg_front());
		// The second built-in scene has 0 as its front image, while the forest has a front
		// drawable.
		assertEquals(0, ((Scene) scenes.get(1)).getImg_front());
	}
}
