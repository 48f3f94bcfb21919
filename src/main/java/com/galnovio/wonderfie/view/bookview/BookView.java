/*
 * Shows a paged book of images in one of two page views chosen by Prefs.getBookMode. Mode 1 uses a
 * flip view; any other value uses a curl view with a corner hint image. Both get a bottom bar with
 * previous and next buttons and a page counter. The page view is built in the constructor, so
 * setHeight only matters for a later rebuild. Callers pass pages and an image base URL to setData
 * before setupAdapter, which wires the provider or adapter and the listeners; rebuild replaces the
 * page view for the current mode and runs setupAdapter again.
 */
package com.galnovio.wonderfie.view.bookview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovio.res.AnimIds;
import com.galnovio.res.ResIds;
import com.galnovio.res.StringIds;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.data.Prefs;
import com.galnovio.wonderfie.util.Callback;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.ScreenUtil;
import com.galnovio.wonderfie.view.MyImageView;
import com.galnovio.wonderfie.view.OnToggleListener;
import com.galnovio.wonderfie.view.curl.CurlView;
import com.galnovio.wonderfie.view.filpview.FlipView;

import org.json.JSONArray;

public class BookView extends RelativeLayout {
	private FlipView flipView;
	CurlView curlView;
	private ViewPager viewPager;
	private LinearLayout hintContainer;
	ImageView hintView;
	private int initialPage = 0;
	MyImageView prevButton;
	MyImageView nextButton;
	int currentIndex = 0;
	JSONArray pages;
	Activity activity;
	Context context;
	private OnToggleListener toggleListener;
	private FlipPageAdapter flipAdapter;
	private TextView pageIndicator;
	private ImageLoader imageLoader;
	private Callback loadFailedListener;
	/**
	 * -1 means no size given; the constructor that takes a width sets the width, and setHeight
	 * sets the height.
	 */
	private int width = -1;
	private int height = -1;
	OnPageChangeListener pageChangeListener;

	public BookView(Context context) {
		super(context);
		initViews(context);
	}

	public BookView(Context context, int width) {
		super(context);
		this.width = width;
		initViews(context);
	}

	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		// The page view is created first and always added at index 0, so the controller bar is
		// drawn over it, also after a rebuild.
		createPageView();
		LinearLayout controller = new LinearLayout(this.context);
		controller.setOrientation(LinearLayout.HORIZONTAL);
		controller.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = CommonUtils.dpToPx(this.context, 10);
		addView(controller, params);

		OnClickListener listener = new ButtonClickListener(this);
		int buttonSize = CommonUtils.dpToPx(this.context, 16);
		prevButton = new MyImageView(this.context);
		prevButton.setImageResource(ResIds.prevIcon);
		prevButton.setOnClickListener(listener);
		controller.addView(prevButton, buttonSize, buttonSize);
		pageIndicator = new TextView(this.context);
		pageIndicator.setBackgroundResource(ResIds.indicatorBackground);
		pageIndicator.setTextColor(Color.WHITE);
		int pv = CommonUtils.dpToPx(this.context, 5);
		int ph = CommonUtils.dpToPx(this.context, 15);
		pageIndicator.setPadding(ph, pv, ph, pv);
		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		indicatorParams.leftMargin = CommonUtils.dpToPx(this.context, 35);
		indicatorParams.rightMargin = indicatorParams.leftMargin;
		controller.addView(pageIndicator, indicatorParams);
		nextButton = new MyImageView(this.context);
		nextButton.setImageResource(ResIds.nextIcon);
		nextButton.setOnClickListener(listener);
		controller.addView(nextButton, buttonSize, buttonSize);
	}

	/**
	 * Uses the activity from setData, so it must run after that call.
	 */
	static void showStateToast(BookView view, boolean enabled) {
		if (enabled) {
			Toast.makeText(view.activity, StringIds.enabledMessage, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(view.activity, StringIds.disabledMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Only the curl branch updates the hint, the counter and the page-change listener here; page 0
	 * shows the hint and every other page hides it.
	 */
	final void goToPage(int page) {
		if (curlView != null) {
			curlView.reset();
			curlView.setCurrentIndex(page);
			if(page == 0) {
				showHint();
			} else {
				hideHint();
			}
			onPageChanged(page);
			if(pageChangeListener != null) {
				pageChangeListener.onPageChanged(page);
			}
		} else if (flipView != null) {
			flipView.setCurrentPage(page);
		} else if (viewPager != null) {
			viewPager.setCurrentItem(page);
		}
	}
	
	/**
	 * Mode 0 keeps a 640:960 page below an offset strip. With width 646 and offset 6: (646 - 6) *
	 * 1.5 + 6 = 966. Width -1 doubles as MATCH_PARENT; without a width the screen width stands in
	 * for it. A height from setHeight overrides both.
	 */
	private void createPageView() {
		int type = Prefs.getBookMode();
		switch (type) {
		default:
		case 0:
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			int offset = CommonUtils.dpToPx(context, 6);
			// When no width was given, the context is cast to Activity to get the screen width, so
			// it must be an Activity then.
			params.height = (int) (((width == -1 ? ScreenUtil.getScreenWidth((Activity) context) : width) - offset) * 960 / 640f
					+ offset);
			params.width = width;
			if (height != -1) {
				params.height = height;
				params.width = (int) ((height - offset) * 640 / 960f + offset);
			}
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			curlView = new CurlView(context);
			// The fixed id lets the hint container line up its top and right edges with the curl
			// view.
			curlView.setId(100);
			curlView.init();
			addView(curlView, 0, params);

			hintContainer = new LinearLayout(context);
			int size = CommonUtils.dpToPx(context, 48);
			LayoutParams hintParams = new LayoutParams(size, size);
			hintParams.addRule(RelativeLayout.ALIGN_TOP, 100);
			hintParams.addRule(RelativeLayout.ALIGN_RIGHT, 100);
			int padding = CommonUtils.dpToPx(context, 3);
			hintContainer.setPadding(0, padding, padding, 0);
			addView(hintContainer, hintParams);
			hintView = new ImageView(context);
			// Starts GONE so that the showHint call below sees it hidden and plays the show
			// animation.
			hintView.setVisibility(View.GONE);
			hintView.setImageResource(ResIds.hintImage);
			hintContainer.addView(hintView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			showHint();
			break;
		case 1:
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// A width takes precedence over a height. Width 320 gives a 320x480 page, and height
			// 480 alone gives the same size. With neither, the flip view fills the parent.
			if (width != -1) {
				params.width = width;
				params.height = (int) (width * 960 / 640f);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
			} else if (height != -1) {
				params.width = (int) (height * 640 / 960f);
				params.height = height;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			flipView = new FlipView(context);
			// setLayerType exists from Honeycomb on; this check starts one API level later.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				flipView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			addView(flipView, 0, params);
			break;
		}
	}

	final void showHint() {
		// The visibility check keeps a repeated call from restarting the show animation;
		// HintAnimationListener is attached to that animation.
		if(hintView != null && hintView.getVisibility() != View.VISIBLE) {
			hintView.setVisibility(View.VISIBLE);
			Animation ani = AnimationUtils.loadAnimation(context, AnimIds.showAnim);
			ani.setAnimationListener(new HintAnimationListener(this));
			hintView.startAnimation(ani);
		}
	}
	
	final void hideHint() {
		if(hintView != null && hintView.getVisibility() != View.GONE) {
			// Stops any animation still running on the hint before the hide animation plays.
			hintView.clearAnimation();
			hintView.setVisibility(View.GONE);
			Animation ani = AnimationUtils.loadAnimation(context, AnimIds.hideAnim);
			hintView.startAnimation(ani);
		}
	}

	// Endless diagonal back-and-forth movement for the hint image.
	static Animation createHintBounceAnimation(BookView view) {
		int distance = CommonUtils.dpToPx(view.context, 4);
		TranslateAnimation animation = new TranslateAnimation(0, distance, 0, -distance);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		return animation;
	}

	public final void rebuild() {
		// Only one page view exists at a time, so removing the one present is enough; the curl
		// branch also drops the hint views it created. The new view follows the current book mode
		// and any size from setHeight.
		if (flipView != null) {
			removeView(flipView);
			flipView = null;
		} else if (curlView != null) {
			removeView(curlView);
			hintView.clearAnimation();
			removeView(hintContainer);
			hintContainer = null;
			hintView = null;
			curlView = null;
		} else if (viewPager != null) {
			removeView(viewPager);
			viewPager = null;
		}
		createPageView();
		setupAdapter();
	}

	public final void setHeight(final int height) {
		this.height = height;
	}

	/**
	 * Must run before setupAdapter, which hands these pages and this loader to the provider or
	 * adapter; each call builds a new loader from baseUrl and the placeholder drawable.
	 */
	public final void setData(Activity activity, JSONArray pages, String baseUrl) {
		this.activity = activity;
		this.pages = pages;
		imageLoader = new ImageLoader(baseUrl,
				WFApp.getInstance().getResources().getDrawable(ResIds.placeholderImage));
	}
	
	public final void setLoadFailedListener(Callback listener) {
		this.loadFailedListener = listener;
	}

	/**
	 * Also stored, so setupAdapter can give it to a page view built later by rebuild.
	 */
	public final void setListener(OnToggleListener listener) {
		toggleListener = listener;
		if (curlView != null) {
			curlView.setToggleListener(listener);
		} else if (flipView != null) {
			flipView.setToggleListener(listener);
		}
	}

	public final void setPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public final void setupAdapter() {
		// Resets the counter to page 0, then opens each mode at initialPage.
		onPageChanged(0);
		int type = Prefs.getBookMode();
		switch (type) {
		default:
		case 0:
			BookPageProvider provider = new BookPageProvider(activity, pages,
					imageLoader);
			provider.setLoadedListener(new CurlPageListener(this));
			provider.setLoadFailedListener(loadFailedListener);
			curlView.setPageProvider(provider);
			curlView.setCurrentIndex(initialPage);
			onPageChanged(initialPage);
			curlView.setTouchListener(new CurlTouchListener(this));
			curlView.setPageCallback(new CurlPageCallback(this));
			curlView.setAnimationListener(new CurlAnimationListener(this));
			curlView.setToggleListener(toggleListener);
			break;
		case 1:
			// The old adapter is read before it is replaced; if there was one, the new adapter is
			// told to refresh after the page is set.
			ListAdapter adapter = flipView.getAdapter();
			flipAdapter = new FlipPageAdapter(activity, pages, imageLoader);
			flipAdapter.setLoadFailedListener(loadFailedListener);
			flipView.setAdapter(flipAdapter);
			flipView.setCurrentPage(initialPage);
			if (adapter != null) {
				flipAdapter.notifyDataSetChanged();
			}
			flipView.setPageListener(new FlipPageListener(this));
			flipView.setTouchListener(new FlipTouchListener(this));
			flipView.setToggleListener(toggleListener);
			break;
		}
	}

	/**
	 * The counter is one-based, so index 4 of 10 pages shows 5/10. On the last page only the
	 * previous button stays visible, and on pages in between both are shown. Nothing happens
	 * before setData supplies pages.
	 */
	public final void onPageChanged(int index) {
		if (pages != null) {
			currentIndex = index;
			if (pages == null) {
				pageIndicator.setText("0/0");
			}
			pageIndicator.setText((index + 1) + "/" + (pages.length()));

			if (index == 0 || index == pages.length() - 1) {
				if (index == 0) {
					prevButton.setVisibility(View.INVISIBLE);
					nextButton.setVisibility(View.INVISIBLE);
				} else if (index == pages.length() - 1) {
					nextButton.setVisibility(View.INVISIBLE);
					prevButton.setVisibility(View.VISIBLE);
				}
			} else {
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			}

			if (flipAdapter != null) {
				flipAdapter.setCurrentPage(index);
			}
		}
	}

	/**
	 * Forwards to the curl view's resume and refreshes the flip adapter, whichever exists.
	 */
	public final void resume() {
		if (curlView != null)
			curlView.onResume();
		if (flipAdapter != null)
			flipAdapter.notifyDataSetChanged();
	}

	/**
	 * Read by setupAdapter, so set it before that call.
	 */
	public final void setInitialPage(int index) {
		initialPage = index;
	}

	public final void pause() {
		if (curlView != null)
			curlView.onPause();
	}

	/**
	 * Skipped when setData never created a loader.
	 */
	public final void release() {
		if (imageLoader != null) {
			imageLoader.release();
		}
	}
	
	public final void goToFirstPage() {
		goToPage(0);
	}
}
