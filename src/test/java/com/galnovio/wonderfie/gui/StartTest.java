/*
 * Robolectric tests of start-up through AppHost. They cover the splash (MainActivity, which
 * start(null) opens) moving on to HomeActivity after its timer, a tap on the splash picture
 * opening GiftActivity above Home, the drawer's open, close and lock modes, and the double Back
 * that finishes Home. Each test builds its own AppHost and moves time on with run, runUntil or
 * settle, while depth and the returned activity show the back stack.
 */
package com.galnovio.wonderfie.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.galnovio.R;
import com.galnovio.wonderfie.AppHost;
import com.galnovio.wonderfie.remote.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app's start: the splash hands on to Home or, tapped, to the gift page, the drawer, and leaving with Back. */
@RunWith(RobolectricTestRunner.class)
// the same sandbox as the other picture tests: OpenCV's natives bind to one class loader a run
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	@Test
	public void splashHandsOnToHome() throws Exception
	{
		AppHost host = new AppHost();
		assertTrue(host.start(null) instanceof MainActivity);
		// SPLASH_MILLIS plus a second of run time takes the splash past its delay with a margin. A
		// depth of 1 shows the splash has finished and is not left under Home.
		assertTrue(host.run(MainActivity.SPLASH_MILLIS + 1000) instanceof HomeActivity);
		assertEquals(1, host.depth());
	}

	@Test
	public void splashTapOnTheLoadingPictureOpensTheGiftPageOverHome() throws Exception
	{
		AppHost host = new AppHost();
		// the server's loading picture, fetched at an earlier start of this install
		ReflectionHelpers.setField(AppConfig.getInstance(), "configLoaded", false);
		AppHost.waitFor(AppConfig.getInstance()::isLoadingImageReady);
		host.start(null).findViewById(R.id.splash_image).performClick();
		assertTrue(host.settle() instanceof GiftActivity);
		// Depth 2 means Home stays below the gift page.
		assertEquals(2, host.depth());
	}

	@Test
	public void drawerOpensClosesAndLocks() throws Exception
	{
		AppHost host = new AppHost();
		HomeActivity home = (HomeActivity) host.start(HomeActivity.class.getName());
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		home.openDrawer();
		host.runUntil(() -> drawer.isDrawerOpen(Gravity.LEFT));
		home.onBackPressed();
		host.runUntil(() -> !drawer.isDrawerOpen(Gravity.LEFT));
		home.lockDrawer();
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
		home.unlockDrawer();
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
	}

	@Test
	public void backTwiceExits() throws Exception
	{
		AppHost host = new AppHost();
		HomeActivity home = (HomeActivity) host.start(HomeActivity.class.getName());
		home.onBackPressed();
		assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// exitStatusOf runs the second Back and returns the status the app exits with. Status 0,
		// together with isFinishing, shows the second press leaves the app, while the first press
		// only showed the toast.
		assertEquals(0, AppHost.exitStatusOf(home::onBackPressed));
		assertTrue(home.isFinishing());
		assertNull(host.settle());
	}
}
