/*
 * Drives a BookView over three drawable pages, recording each page-change position in order and
 * counting taps. The page is first checked and swiped in curl mode. Then book_mode is set to 1 in
 * the stored preferences and the view is rebuilt, so the same swipes and tap run against flip
 * mode. The turns list runs across both modes, so it also shows that the page listener set in open
 * keeps reporting after the rebuild.
 */
package com.galnovio.wonderfie.view.bookview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galnovio.R;
import com.galnovio.wonderfie.data.Prefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BookViewTest
{
	/**
	 * Page positions as reported by the page-change listener, in the order they arrive.
	 */
	private final List<Integer> turns = new ArrayList<>();
	private int taps;

	/**
	 * The view is attached before its data is set, and the looper is idled last so posted layout
	 * work has run before sizes are read or touches sent.
	 */
	private BookView open(Activity activity)
	{
		BookView view = new BookView(activity);
		activity.setContentView(view);
		view.setData(activity, new JSONArray().put(R.drawable.home_book_page_1).put(R.drawable.home_book_page_2)
				.put(R.drawable.home_book_page_3), "");
		view.setupAdapter();
		view.setPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageChanged(int position)
			{
				turns.add(position);
			}
		});
		view.setListener(() -> taps++);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/** A swipe from x0 to x1 across the middle of the view. */
	private static void swipe(View view, float x0, float x1)
	{
		// All four events share the down time t; their event times step 50, 100 and 200 ms past
		// it.
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y, 0));
		// Advancing the looper's clock by a second runs whatever the gesture posted, such as the
		// page settling, before the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void curlAndFlipTurnPagesAndTapsToggle()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BookView view = open(activity);
		View curl = view.curlView;
		// a 2:3 page (below a 6 px strip) as wide as the screen
		assertEquals(curl.getWidth() * 3 / 2, curl.getHeight(), 6);
		int w = curl.getWidth();
		// A full right-to-left swipe turns to page 1.
		swipe(curl, w - 5, 5);
		swipe(curl, w - 5, w - 30); // let go before the middle: the page falls back
		assertEquals(List.of(1), turns);
		assertEquals(1, view.currentIndex);
		// Left to right turns back to page 0.
		swipe(curl, 5, w - 5);
		assertEquals(List.of(1, 0), turns);
		// Down and up at the same x is a tap, with no page turn.
		swipe(curl, 10, 10);
		assertEquals(1, taps);

		// commit writes synchronously, so rebuild reads the new mode.
		Prefs.getPrefs().edit().putInt("book_mode", 1).commit();
		view.rebuild();
		view.setListener(() -> taps++);
		shadowOf(Looper.getMainLooper()).idle();
		// In flip mode the page view is the BookView's first child.
		View flip = view.getChildAt(0);
		swipe(flip, flip.getWidth() - 5, 5);
		assertEquals(List.of(1, 0, 1), turns);
		swipe(flip, 10, 10);
		assertEquals(2, taps);
	}
}
