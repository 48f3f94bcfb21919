/*
 * Robolectric tests of two remote jobs against the local AppServer: loading the server's app
 * config in the background, and choosing an upload line by measured speed. The config test forces
 * a reload by clearing configLoaded, then waits first for the single appconfig.update local
 * broadcast and then for the loading image. The upload test resets the UploadSpeedSelector
 * singleton by reflection and reads back the per-line results it stores in the uploadSpeed
 * preferences.
 */
package com.galnovio.wonderfie.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.info.InfoProvider;
import com.galnovio.wonderfie.util.ConfigReader;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.server.AppServer;

/** The server's config (ConfigLoadTask) and the upload line choice, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest {

	@Before
	public void pointAtServer() {
		// Points the Domain url at the server's /gateway path and drops any cached gateway, so
		// each test's first request asks the locator.
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
		GatewayRequest.getInstance().clearGateway();
	}

	@Test
	public void configLoadsAndLoadingImageDownloads() throws Exception {
		// Collects the action of every broadcast heard, so the test can check that exactly one
		// update arrived.
		final List<String> heard = new ArrayList<String>();
		LocalBroadcastManager.getInstance(WFApp.getInstance()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("com.galnovio.wonderfie.action.appconfig.update"));
		AppConfig config = AppConfig.getInstance();
		// With configLoaded false, the first getEventUrl returns an empty string, and a load
		// follows that ends in the update broadcast.
		config.configLoaded = false;
		assertEquals("", config.getEventUrl());
		AppHost.waitFor(() -> !heard.isEmpty());
		assertEquals(1, heard.size());
		assertEquals(AppServer.get().getBaseUrl() + "/files/event.html", config.getEventUrl());
		// The loading image is only ready some time after the config arrives, hence a second wait.
		AppHost.waitFor(config::isLoadingImageReady);
		assertNotNull(config.getLoadingBitmap());
		// Config values are read back as strings, so the disabled Facebook flag reads "false".
		assertEquals("false", config.getValue("Facebook", "enable"));
	}

	@Test
	public void uploadLineRanking() throws Exception {
		// A port that was bound and then released gives an upload line that nothing answers.
		ServerSocket socket = new ServerSocket(0);
		String dead = "127.0.0.1:" + socket.getLocalPort();
		socket.close();
		String live = AppServer.get().getBaseUrl().substring(7);
		// The locator lists the dead line first and the live line second.
		AppServer.get().setUploadServers(dead, live);
		GatewayRequest.getInstance().clearGateway();
		// the line list is kept for the app's run: start from none, as a new run does
		ReflectionHelpers.setStaticField(UploadSpeedSelector.class, "instance", null);
		// untried lines first, in the locator's order; then the fastest that works
		assertTrue(new UploadSpeedSelector("", "getConfig").send().hasError());
		// The first send tried the dead line and failed. The second tries the still untried live
		// line. The third picks the fastest line that worked, which is the live one.
		assertFalse(new UploadSpeedSelector("", "getConfig").send().hasError());
		assertFalse(new UploadSpeedSelector("", "getConfig").send().hasError());
		SharedPreferences speeds = WFApp.getInstance().getSharedPreferences("uploadSpeed", Context.MODE_PRIVATE);
		// A line that failed is stored as -1 under the key prefix plus "_host:port". The default
		// -999 comes back only when there is no entry, which would mean the line was never tried.
		assertEquals(-1, speeds.getInt(InfoProvider.getInstance().getKeyPrefix() + "_" + dead, -999));
		assertTrue(speeds.getInt(InfoProvider.getInstance().getKeyPrefix() + "_" + live, -999) >= 0);
		// The server's upload list and the selector singleton are reset, so later tests see a
		// single live line and build a fresh list.
		AppServer.get().setUploadServers(live);
		ReflectionHelpers.setStaticField(UploadSpeedSelector.class, "instance", null);
	}
}
