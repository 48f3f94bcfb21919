/*
 * Robolectric tests that drive the magazine template screens end to end with the local AppServer.
 * They cover the template list and its download button, the editor that places picked photos and
 * texts in the template's slots, saving the result as a book, switching to another downloaded
 * template, the AutofitLayout text fit, and opening a template from an event album. The helpers
 * chain in order: downloadAndOpen gives the intent for the editor, openEditor waits for its slots,
 * pickPhoto feeds a photo back as a simulated PhotoSelectActivity result, and waitUntilFilled
 * checks that the photo covers its slot. Downloads still running are cancelled after each test.
 */
package com.galnovio.wonderfie.source.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovio.wonderfie.AppHost;
import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.gui.BookExploreACDetailActivity;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.photo.gui.PhotoSelectActivity;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.view.autofittextview.AutofitLayout;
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
		// Templates and their files come from the server that the Domain url names.
		ConfigReader.setValue("Domain", "url", AppServer.start() + "/gateway");
	}

	@After
	public void stopDownloads() {
		DownloadManager.getInstance().cancelAll();
	}

	/** Downloads the served template at the position in the list and returns the intent that opens it. */
	static Intent downloadAndOpen(int position) throws Exception {
		// setup() takes the activity through create, start and resume, so it requests its template
		// list.
		MagazineTemplateActivity activity = Robolectric.buildActivity(MagazineTemplateActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		// The server lists two templates, and the wait ends once both are in the adapter.
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 2;
			}
		});
		// Measuring and laying out the grid at 1080 by 1920 creates its child rows, so
		// getChildAt(position) has a row to search for the button.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 1920);
		final Button button = (Button) grid.getChildAt(position).findViewById(R.id.btn_download);
		button.performClick();
		// The button's label turns to "Use" once the download is complete.
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Use".equals(button.getText().toString());
			}
		});
		MagDetailItem item = (MagDetailItem) grid.getAdapter().getItem(position);
		// At this point getBackground holds the local path of the downloaded background file.
		assertTrue(new File((String) item.getBackground()).exists());
		// A second click on the same button, now labelled "Use", opens the template.
		button.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aDownloadedTemplateOpensItsDetail() throws Exception {
		Intent next = downloadAndOpen(0);
		assertEquals(MagazineTemplateDetailActivity.class.getName(), next.getComponent().getClassName());
		MagDetailItem template = next.getParcelableExtra("template");
		assertEquals("Holiday", template.getName());
		assertEquals(2, template.getImagePositions().size());
		assertEquals("My holiday", template.getTexts().get(0).getText());
	}

	/**
	 * Writes a 120 by 80 PNG of one colour into the photo directory and returns its path. PNG is
	 * lossless, so the colour stays exact.
	 */
	private static String photo(String name, int color) throws Exception {
		File file = new File(AppStorage.getPhotoDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Types the text into the latest text dialog and confirms it. */
	private static void enterText(String text) {
		// The text field is found by view id 1, so the dialog's EditText has to carry that id.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(1)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the queued main-thread work lets the confirmed text reach the views before the
		// caller checks them.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the editor and waits until the template's slots (as many as given) show. */
	static MagazineTemplateDetailActivity openEditor(Intent intent, final int slots) throws Exception {
		MagazineTemplateDetailActivity activity = Robolectric.buildActivity(MagazineTemplateDetailActivity.class, intent)
				.setup().get();
		final ViewGroup placeholders = (ViewGroup) activity.findViewById(R.id.placeholder_layout);
		final ViewGroup pictures = (ViewGroup) activity.findViewById(R.id.picture_layout);
		// Both layers must have one child per slot and the last placeholder must be visible, which
		// shows that every slot has been laid out.
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return placeholders.getChildCount() == slots && pictures.getChildCount() == slots
						&& placeholders.getChildAt(slots - 1).getVisibility() == View.VISIBLE;
			}
		});
		return activity;
	}

	/** Picks the photo for the slot through the photo screen and waits until it shows, filling the slot. */
	private static ImageView pickPhoto(Activity activity, int slot, String photo) throws Exception {
		// Clicking an empty slot's placeholder asks PhotoSelectActivity for a photo, expecting a
		// result back.
		View placeholder = ((ViewGroup) activity.findViewById(R.id.placeholder_layout)).getChildAt(slot);
		placeholder.performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
		// The answer carries only the filepath extra, the same extra the select screen returns.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filepath", photo));
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.picture_layout))
				.getChildAt(slot)).getChildAt(0);
		// Once filled, the image view is tagged with its photo's path and the placeholder is
		// hidden.
		assertEquals(photo, image.getTag());
		assertEquals(View.GONE, placeholder.getVisibility());
		waitUntilFilled(image, placeholder);
		return image;
	}

	/** Waits until the photo is shown in the slot's place and covers all of it. */
	private static void waitUntilFilled(final ImageView image, View placeholder) throws Exception {
		// The slot's place comes from the placeholder's left and top margins, and its size from
		// the placeholder's width and height.
		final ViewGroup.MarginLayoutParams slot = (ViewGroup.MarginLayoutParams) placeholder.getLayoutParams();
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (image.getDrawable() == null || image.getDrawable().getIntrinsicWidth() <= 0) {
					return false;
				}
				// Mapping the drawable's bounds through the image matrix gives where the photo is
				// drawn inside the view. The slot counts as filled when the parent sits at the
				// slot's margins, the view has the slot's size, and the drawn rectangle spans from
				// at most 0 to at least the size minus 1 on each axis. For example, with a 480x640
				// slot a drawn rectangle from -40,0 to 520,640 passes.
				RectF shown = new RectF(image.getDrawable().getBounds());
				image.getImageMatrix().mapRect(shown);
				View parent = (View) image.getParent();
				return parent.getLeft() == slot.leftMargin && parent.getTop() == slot.topMargin
						&& image.getWidth() == slot.width && image.getHeight() == slot.height && shown.left <= 0
						&& shown.top <= 0 && shown.right >= slot.width - 1 && shown.bottom >= slot.height - 1;
			}
		});
	}

	@Test
	public void theEditorTakesTwoPhotosAndTextsAndSavesThePosterAsABook() throws Exception {
		final MagazineTemplateDetailActivity activity = openEditor(downloadAndOpen(0), 2);
		// A red photo goes in the first slot and a blue one in the second.
		pickPhoto(activity, 0, photo("one.png", Color.RED));
		pickPhoto(activity, 1, photo("two.png", Color.BLUE));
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
		// The added text becomes one widget on the multi-touch view, separate from the template's
		// own texts.
		assertEquals(1, widgets.getWidgetCount());

		activity.findViewById(R.id.btn_save).performClick();
		// Saving writes one file into book directory 0 and records one book named after the
		// template, with a non-empty front picture.
		File[] saved = new File(BookStore.getBookDir(0)).listFiles();
		assertEquals(1, saved.length);
		List<Book> books = new BookStore().getBooks();
		assertEquals(1, books.size());
		assertEquals("Holiday", books.get(0).getName());
		assertTrue(new File(books.get(0).getFrontPic()).length() > 0);
	}

	@Test
	public void switchingTheTemplateLaysOutItsSlotsAndTextsAndRefitsThePhoto() throws Exception {
		// Position 1 is downloaded first so that a second template exists to switch to. The intent
		// it returns is not used.
		downloadAndOpen(1);
		MagazineTemplateDetailActivity activity = openEditor(downloadAndOpen(0), 2);
		ImageView image = pickPhoto(activity, 0, photo("one.png", Color.RED));
		activity.findViewById(R.id.btn_switch).performClick();
		// Switching moves to the other downloaded template, Portrait, which has one slot and one
		// text.
		assertEquals("Portrait", activity.fragment.getTemplate().getName());
		final ViewGroup placeholders = (ViewGroup) activity.findViewById(R.id.placeholder_layout);
		final ViewGroup texts = (ViewGroup) activity.findViewById(R.id.text_layout);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return placeholders.getChildCount() == 1 && texts.getChildCount() == 1;
			}
		});
		assertEquals("Me", ((TextView) texts.getChildAt(0)).getText().toString());
		// Portrait's slot is at 80,80, 480x640 on a 640 wide page
		View placeholder = placeholders.getChildAt(0);
		// Template coordinates are in units of a 640 wide page, scaled by the background's shown
		// width. With a 1080 wide background the scale is 1.6875, so the left margin is
		// (int)(80*1.6875) = 135 and the height is (int)(640*1.6875) = 1080.
		float scale = activity.findViewById(R.id.background_image).getWidth() / 640f;
		assertEquals((int) (80 * scale), ((ViewGroup.MarginLayoutParams) placeholder.getLayoutParams()).leftMargin);
		assertEquals((int) (640 * scale), placeholder.getLayoutParams().height);
		// The photo picked before the switch stays and must be refitted to the new slot.
		waitUntilFilled(image, placeholder);
		// set with no fill-in, the editor's result has none (the texts shown before are not put in it)
		activity.fragment.setTemplate(activity.fragment.getTemplate(), null, 0);
		assertNull(activity.fragment.getResult().get("fill_picture"));
	}

	@Test
	public void autofitLayoutTakesAnyChildAndKeepsAShortTextsSize() throws Exception {
		// Built in code with a null attribute set.
		final AutofitLayout layout = new AutofitLayout(WFApp.getInstance(), null);
		// An ImageView goes in first, so the layout must accept a child that is not a text view.
		layout.addView(new ImageView(WFApp.getInstance()));
		TextView text = new TextView(WFApp.getInstance());
		text.setSingleLine();
		text.setText("Hi");
		// The text size before fitting, to compare against after the layout.
		float size = text.getTextSize();
		layout.addView(text);
		layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		// no max height given: the fit keeps the view's own size (on a worker, so a fit that never
		// ends fails the wait)
		final Thread fit = new Thread(() -> layout.layout(0, 0, 480, 200));
		// The thread is a daemon, so a layout stuck in an endless fit does not keep the JVM alive
		// once the wait has failed.
		fit.setDaemon(true);
		fit.start();
		AppHost.waitFor(() -> !fit.isAlive());
		// A delta of 0: the size must stay exactly the same.
		assertEquals(size, text.getTextSize(), 0);
	}

	@Test
	public void joiningAnEventAlbumOpensItsTemplateNeverListedBefore() throws Exception {
		// The album refers to the template with seq 1, which this test has not listed or
		// downloaded before.
		Magazine magazine = new Magazine();
		magazine.setSeq(1);
		Intent intent = new Intent(WFApp.getInstance(), BookExploreACDetailActivity.class).putExtra("magNbr", "A1")
				.putExtra("title", "Summer event").putExtra("magTemp", magazine);
		BookExploreACDetailActivity album = Robolectric.buildActivity(BookExploreACDetailActivity.class, intent).setup()
				.get();
		// The join action must exist in the album's menu and be handled.
		assertTrue(shadowOf(album).clickMenuItem(R.id.action_join));
		MagazineTemplateDetailActivity activity = openEditor(shadowOf(album).getNextStartedActivity(), 2);
		// The editor opens on Holiday, the template served for that seq, with its two slots.
		assertEquals("Holiday", activity.fragment.getTemplate().getName());
	}
}
