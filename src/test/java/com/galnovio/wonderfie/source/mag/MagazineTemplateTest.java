package com.galnovio.wonderfie.source.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovio.R;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.photo.gui.PhotoSelectActivity;
import com.galnovio.wonderfie.util.AppStorage2;
import com.galnovio.wonderfie.view.multiview.MultiTouchView;
import com.galnovio.wonderfie.template.download.DownloadManager;
import com.galnovio.wonderfie.util.ConfigReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.AppServer;

/** The magazine templates against the app server stand-in: list, download, open in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

	private static String photo(String name, int color) throws Exception {
		File file = new File(AppStorage2.getPhotoDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Types the text into the latest text dialog and confirms it. */
	private static void enterText(String text) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(1)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theEditorTakesTwoPhotosAndTextsAndSavesThePosterAsABook() throws Exception {
		final MagazineTemplateDetailActivity activity = Robolectric
				.buildActivity(MagazineTemplateDetailActivity.class, downloadAndOpen()).setup().get();
		final ViewGroup placeholders = (ViewGroup) activity.findViewById(R.id.placeholder_layout);
		final ViewGroup pictures = (ViewGroup) activity.findViewById(R.id.picture_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return placeholders.getChildCount() == 2 && pictures.getChildCount() == 2
						&& placeholders.getChildAt(1).getVisibility() == View.VISIBLE;
			}
		});
		String[] photos = { photo("one.png", Color.RED), photo("two.png", Color.BLUE) };
		for (int slot = 0; slot < 2; slot++) {
			placeholders.getChildAt(slot).performClick();
			Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
			shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filepath", photos[slot]));
			final ImageView image = (ImageView) ((ViewGroup) pictures.getChildAt(slot)).getChildAt(0);
			assertEquals(photos[slot], image.getTag());
			assertEquals(View.GONE, placeholders.getChildAt(slot).getVisibility());
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					image.getViewTreeObserver().dispatchOnGlobalLayout();
					return image.getDrawable() != null;
				}
			});
		}
		// the template's default text: a first tap selects it, a second edits it
		TextView text = (TextView) ((ViewGroup) activity.findViewById(R.id.text_layout)).getChildAt(0);
		assertEquals("My holiday", text.getText().toString());
		text.performClick();
		text.performClick();
		enterText("Summer by the sea");
		assertEquals("Summer by the sea", text.getText().toString());
		// a pinch text widget
		activity.findViewById(R.id.btn_add_text).performClick();
		enterText("Hello");
		MultiTouchView widgets = (MultiTouchView) activity.findViewById(R.id.multi_touch_view);
		assertEquals(1, widgets.getWidgetCount());

		activity.findViewById(R.id.btn_save).performClick();
		File[] saved = new File(BookStore.getBookDir(0)).listFiles();
		assertEquals(1, saved.length);
		List<Book> books = new BookStore().getBooks();
		assertEquals(1, books.size());
		assertEquals("Holiday", books.get(0).getName());
		assertTrue(new File(books.get(0).getFrontPic()).length() > 0);
	}
}
