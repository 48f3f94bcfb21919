package com.galnovio.wonderfie.source.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.galnovio.R;
import com.galnovio.wonderfie.template.download.DownloadManager;
import com.galnovio.wonderfie.util.ConfigReader;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.AppServer;

/** The magazine templates against the app server stand-in: list, download, open in the editor. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTemplateTest {

	@Before
	public void pointAtServer() {
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
	}

	@After
	public void stopDownloads() {
		DownloadManager.getInstance().cancelAll();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	/** Downloads the first served template from the list and returns the intent that opens it. */
	static Intent downloadAndOpen() throws Exception {
		MagazineTemplateActivity activity = Robolectric.buildActivity(MagazineTemplateActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 2;
			}
		});
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 1920);
		final Button button = (Button) grid.getChildAt(0).findViewById(R.id.btn_download);
		button.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Use".equals(button.getText().toString());
			}
		});
		MagDetailItem item = (MagDetailItem) grid.getAdapter().getItem(0);
		assertTrue(new File((String) item.getBackground()).exists());
		button.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aDownloadedTemplateOpensItsDetail() throws Exception {
		Intent next = downloadAndOpen();
		assertEquals(MagazineTemplateDetailActivity.class.getName(), next.getComponent().getClassName());
		MagDetailItem template = next.getParcelableExtra("template");
		assertEquals("Holiday", template.getName());
		assertEquals(2, template.getImagePositions().size());
		assertEquals("My holiday", template.getTexts().get(0).getText());
	}
}
