/*
 * Robolectric test that works SettingActivity's controls: the sound switch through raw touch
 * events, the book-flip option by click, the auto-level seek bar, the download-period spinner and
 * the feedback entry. Each change is checked through the Prefs getters the app reads, or through
 * the next started activity.
 */
package com.galnovio.wonderfie.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.galnovio.R;
import com.galnovio.wonderfie.settings.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void changedSettingsAreWhatTheAppReads() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		assertTrue(Prefs.isSoundEnabled());
		// a tap on the switch slides it off
		android.view.View sound = activity.findViewById(R.id.setting_sound);
		// Both events share one downTime, with the up 10 ms after the down, and the test expects
		// this pair to toggle the switch. The pair below is 1000 ms apart and must leave the
		// switch unchanged.
		long now = SystemClock.uptimeMillis();
		sound.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		sound.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		// Idling the main looper for a second runs the click and any delayed work it posted, so
		// the Prefs read below sees the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(Prefs.isSoundEnabled());
		// a longer press that does not move leaves it as it is
		now = SystemClock.uptimeMillis();
		sound.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		sound.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(Prefs.isSoundEnabled());

		activity.findViewById(R.id.setting_book_flip).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, com.galnovio.wonderfie.data.Prefs.getBookMode());

		((SeekBar) activity.findViewById(R.id.setting_auto_level)).setProgress(3);
		assertEquals(3, Prefs.getSettings().getInt("AutoLevel", 1));
		((Spinner) activity.findViewById(R.id.setting_download_period)).setSelection(3);
		// idle() runs the main looper's queued work, which is where the spinner's selection
		// reaches its listener before the period is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1L, com.galnovio.wonderfie.data.Prefs.getPendingDownloadPeriod());

		activity.findViewById(R.id.setting_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(),
			shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
