/*
 * Shows one explore album as a page-turning book with its author, its vote count and, after the
 * user has voted, a grid of voters. initContent starts an ALBUM request from the intent extras.
 * The static helpers take the activity as an argument and work on its package-private fields:
 * initViews binds views and reads the album title, showAlbum fills the book and author views,
 * builds the vote menu and requests fresh vote info, and saveVote and showVoteResult record and
 * display a vote. Vote state lives in the "data" SharedPreferences under "vote_" and "voteindex_"
 * keys plus the album number. hasVoted decides whether the arc vote menu is offered or the voter
 * grid is shown.
 */
package com.galnovio.wonderfie.book.gui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.capricorn.ArcMenu;
import com.galnovio.R;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.book.adapter.VoterListAdapter;
import com.galnovio.wonderfie.book.model.Album;
import com.galnovio.wonderfie.book.model.AlbumVoteInfo;
import com.galnovio.wonderfie.book.model.VoteResult;
import com.galnovio.wonderfie.book.task.BookRequestTask;
import com.galnovio.wonderfie.dialog.AlertDialogHelper;
import com.galnovio.wonderfie.dialog.PopupMenuHelper;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.gui.MemberLoginBaseActivity;
import com.galnovio.wonderfie.member.share.ShareDialog;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.view.MyImageView;
import com.galnovio.wonderfie.view.bookview.BookView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookExploreDetailActivity extends MemberLoginBaseActivity implements OnClickListener {
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_book_explore_detail;
	}

	@Override
	protected final boolean isTitleBarVisible() {
		return true;
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_explore_detail);
	}

	@Override
	protected final void initContent(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		// Without extras no request starts, so the screen never gets an album.
		if (extras != null) {
			ActionParams params = new ActionParams(extras);
			params.setShowProgress(true);
			new BookRequestTask(this).start(BookRequestTask.ALBUM, params, new AlbumLoadedListener(this));
		}
	}
	
	/**
	 * Null until the album is set and again after a finishing onDestroy; most helpers check it
	 * before use.
	 */
	Album album;
	BookView bookView;
	GridView gridView;
	TextView countText;
	/**
	 * Created on the first showVoters call and reused afterwards, so later results only refresh
	 * its data.
	 */
	private VoterListAdapter voterAdapter;
	
	/**
	 * The lock on the grid serialises calls, so the adapter is created at most once. Later calls
	 * pass the new voter JSON and the stored vote index to the existing adapter.
	 */
	private void showVoters(final long count, JSONObject object) {
		synchronized(gridView) {
			Logger.log(getClass(), "count:" + count);
		
			gridView.setVisibility(View.VISIBLE);
			findViewById(R.id.voters_header).setVisibility(View.VISIBLE);
			
			countText.setText(String.valueOf(count));
			if (voterAdapter == null) {
				voterAdapter = new VoterListAdapter(this, object, getVoteIndex());
				gridView.setAdapter(voterAdapter);
	        } else {
	        	voterAdapter.update(object, getVoteIndex());
	        	voterAdapter.notifyDataSetChanged();
	        }
		}
	}

	/**
	 * A user who has voted sees the count and the voter grid; a missing info object then shows
	 * count 0 with null voters. Otherwise only the count text changes: info with count 7 shows "7"
	 * and the grid stays hidden.
	 */
	void updateVoteCount(final AlbumVoteInfo albumVoteInfo) {
		if (hasVoted()) {
			if (albumVoteInfo != null) {
				showVoters(albumVoteInfo.getCount(), albumVoteInfo.getVoters());
			} else {
				showVoters(0, null);
			}
		} else {
			if (albumVoteInfo != null) {
				countText.setText(String.valueOf(albumVoteInfo.getCount()));
			} else {
				countText.setText("0");
			}
		}
	}
	
	/**
	 * Reads the option index saved by saveVote; -1 when there is no album or nothing was stored.
	 */
	private int getVoteIndex() {
		if (album != null) {
			return WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("voteindex_" + album.getNbr(), -1);
		}
		return -1;
	}
	
	/**
	 * Reads the flag written by saveVote. Without an album it is false, so the vote menu would be
	 * offered.
	 */
	final boolean hasVoted() {
		if (album != null) {
			return WFApp.getInstance().getSharedPreferences("data", // sp name
					Context.MODE_PRIVATE).getBoolean("vote_" + album.getNbr(), false); // key
		}
		return false;
	}
	
	@Override
	public final void onVoteRefresh() {
	}

	@Override
	protected final boolean isBackEnabled() {
		return true;
	}


	
	/**
	 * The OK button is handled by AlertOkListener.
	 */
	final void showLoginAlert() {
		AlertDialogHelper alert = new AlertDialogHelper(this);
		alert.setMessage(R.string.login_first);
		alert.setPositiveButton(android.R.string.ok, new AlertOkListener(this));
		alert.show();
	}
	
	/**
	 * Toggles the view. A visible view plays the hide animation and HideAfterAnimationListener handles
	 * its end. A hidden view is made visible first so the slide-in animation is drawn. A null view
	 * is ignored.
	 */
	final void animateView(final View view, final int visibleAnim, final int goneResId) {
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE) {
				Animation hideAnim = AnimationUtils.loadAnimation(this, goneResId);
				hideAnim.setAnimationListener(new HideAfterAnimationListener(this, view));
				view.startAnimation(hideAnim);
			} else {
				view.setVisibility(View.VISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(this, visibleAnim));
			}
		}
	}
	
	/**
	 * Kept as a field so onActivityResult can forward share results; null until the first share
	 * dialog is built.
	 */
	private ShareDialog shareHelper;
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_button) {
			finish();
		} else if (id == R.id.more_button) {
			// The popup has one row, report abuse. The map keys "img" and "name" match the
			// adapter's from-array, which binds them to the popup icon and name views.
			final PopupMenuHelper popupMenu = new PopupMenuHelper(this, v);
			popupMenu.setOnItemClickListener(new MoreMenuClickListener(this, popupMenu));
			
			WFApp app = WFApp.getInstance();
			List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.ic_report);
			map.put("name", getString(R.string.report_abuse));
			data.add(map);
			
			SimpleAdapter simpleAdapter = new SimpleAdapter(app, data, R.layout.item_popup_menu, new String[] { "img", "name" }, new int[] { R.id.popup_icon, R.id.popup_name });
			popupMenu.setAdapter(simpleAdapter);
			popupMenu.show();
		} else if (id == R.id.share_button) {
			// Sharing needs a logged-in member; otherwise the login alert is shown and nothing is
			// shared.
			if (MemberManager.getInstance().isLoggedIn()) {
				try {
					// The first page's URL is passed as both image arguments.
					shareHelper = new ShareDialog(this, getString(R.string.share_title), getString(R.string.share_content, getString(R.string.app_name)), album.getPages().getString(0), album.getPages().getString(0), album.getShareUrl(), AppStorage.getImageDir());
					shareHelper.setCallback(new ShareListener(this));
				} catch (JSONException e) {
					// an album without pages has no share image: nothing is shared
					e.printStackTrace();
					return;
				}
				// Title "album" and the album number as subtitle label what is shared.
				shareHelper.setShareTitle("album");
				shareHelper.setShareSubtitle(String.valueOf(album.getNbr()));
				shareHelper.showShareDialog();
			} else {
				showLoginAlert();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo and QQ share answers go back to the share dialog.
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cleanup runs only when the activity is really finishing, not when it is destroyed for
		// recreation. The book view is released before the references are dropped.
		if (isFinishing()) {
			if (bookView != null) {
				bookView.release();
			}
			album = null;
			bookView = null;
			gridView = null;
			countText = null;
			voterAdapter = null;
			arcMenu = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// bookView is only set once initViews has run, so the resume and pause calls check it; the
		// book pauses in onStop and resumes in onResume.
		if (bookView != null) {
			bookView.resume();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (bookView != null) {
			bookView.pause();
		}
	}
	
	/**
	 * The arc menu and the two panels are the controls that toggleControls slides in and out
	 * together.
	 */
	ArcMenu arcMenu;
	View topPanel;
	View bottomPanel;
	
	/**
	 * Builds a vertical, centred column: a 26 dp square icon above a white 12 sp label on the
	 * given background. The column becomes one arc menu item wired to the listener.
	 */
	final void addArcMenuItem(final int nameResId, final int iconResId, int bgResId, OnClickListener listener) {
		LinearLayout ll = new LinearLayout(this);
		ll.setBackgroundResource(bgResId);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(this);
		iv.setImageResource(iconResId);
		ll.addView(iv, CommonUtils.dpToPx(this, 26), CommonUtils.dpToPx(this, 26));
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText(nameResId);
		tv.setTextSize(12);
		tv.setTextColor(Color.WHITE);
		ll.addView(tv);
		arcMenu.addItem(ll, listener);
	}
	
	private OnClickListener createVoteListener(final int voteIndex) {
		return new VoteClickListener(this, voteIndex);
	}
	
	/**
	 * Registers this activity as click handler for back, more and share. It reads
	 * album.getTitle(), so the album must be set before this runs. Taps on the book go to
	 * BookTapListener.
	 */
	static void initViews(BookExploreDetailActivity activity) {
		activity.bookView = (BookView) activity.findViewById(R.id.book_view);
		activity.gridView = (GridView) activity.findViewById(R.id.voter_grid);
		activity.countText = (TextView) activity.findViewById(R.id.vote_count);
		activity.arcMenu = (ArcMenu) activity.findViewById(R.id.arc_menu);
		activity.topPanel = activity.findViewById(R.id.top_panel);
		activity.bottomPanel = activity.findViewById(R.id.bottom_panel);
		activity.findViewById(R.id.back_button).setOnClickListener(activity);
		activity.findViewById(R.id.more_button).setOnClickListener(activity);
		activity.findViewById(R.id.share_button).setOnClickListener(activity);
		((TextView) activity.findViewById(R.id.album_title)).setText(activity.album.getTitle());
		activity.bookView.setListener(new BookTapListener(activity));
	}
	
	// Remembers that the current album was voted on and which option was chosen
	static void saveVote(BookExploreDetailActivity activity, int voteIndex) {
		if (activity.album != null) {
			// Both keys end in the album number: for album "42" and option 3 it writes "vote_42" =
			// true and "voteindex_42" = 3. commit writes synchronously, so hasVoted sees the vote
			// at once.
			SharedPreferences.Editor editor = WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
			editor.putBoolean("vote_" + activity.album.getNbr(), true);
			editor.putInt("voteindex_" + activity.album.getNbr(), voteIndex);
			editor.commit();
		}
	}
	
	// Hides the vote menu, slides the bottom panel back in and shows the voters
	static void showVoteResult(BookExploreDetailActivity activity, VoteResult result) {
		Animation hideAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
		hideAnim.setAnimationListener(new ArcMenuHideListener(activity));
		activity.arcMenu.startAnimation(hideAnim);
		// Starts one panel height below its place and slides up to 0 over 350 ms. For example, a
		// 120 px panel starts 120 px lower.
		TranslateAnimation slideUp = new TranslateAnimation(0.0F, 0.0F, activity.bottomPanel.getHeight(), 0.0F);
		slideUp.setDuration(350L);
		activity.bottomPanel.startAnimation(slideUp);
		// The voters come from the vote result, not from a new request.
		activity.showVoters(result.getCount(), result.getVoters());
	}
	
	static void showAlbum(BookExploreDetailActivity activity) {
		// Without an album nothing is shown or requested.
		if (activity.album != null) {
			JSONArray pages = activity.album.getPages();
			// Data and both listeners are set before setupAdapter is called.
			activity.bookView.setData(activity, pages, AppStorage.getImageDir());
			activity.bookView.setPageChangeListener(new BookPageListener(activity, pages));
			activity.bookView.setLoadFailedListener(new BookLoadListener(activity));
			activity.bookView.setupAdapter();
			TextView nameText = (TextView) activity.findViewById(R.id.author_name);
			TextView timeText = (TextView) activity.findViewById(R.id.create_time);
			MyImageView avatarView = (MyImageView) activity.findViewById(R.id.author_avatar);
			// 5 dp converted to pixels rounds all four avatar corners equally.
			int radius = CommonUtils.dpToPx(activity, 5);
			avatarView.setCornerRadii(radius, radius, radius, radius);
			nameText.setText(activity.album.getNickname());
			timeText.setText(WFApp.formatTime(activity.album.getCreateTime()));
			new ImageLoader(activity.getResources().getDrawable(R.drawable.default_avatar))
					.display(activity.album.getAvatarUrl(), avatarView);
			// After a vote the menu is hidden and no items are added. Otherwise six items are
			// added, with vote indices 1 to 6 in display order.
			if (activity.hasVoted()) {
				activity.arcMenu.setVisibility(View.GONE);
			} else {
				activity.arcMenu.setVisibility(View.VISIBLE);
				TextView menuText = (TextView) activity.arcMenu.findViewById(R.id.arc_menu_text);
				ImageView menuIcon = (ImageView) activity.arcMenu.findViewById(R.id.arc_menu_icon);
				activity.arcMenu.setOnToggleListener(new ArcMenuToggleListener(activity, menuText, menuIcon));
				activity.addArcMenuItem(R.string.vote_option_1, R.drawable.vote_icon_1, R.drawable.vote_bg_1, activity.createVoteListener(1));
				activity.addArcMenuItem(R.string.vote_option_2, R.drawable.vote_icon_2, R.drawable.vote_bg_2, activity.createVoteListener(2));
				activity.addArcMenuItem(R.string.vote_option_3, R.drawable.vote_icon_3, R.drawable.vote_bg_3, activity.createVoteListener(3));
				activity.addArcMenuItem(R.string.vote_option_4, R.drawable.vote_icon_4, R.drawable.vote_bg_4, activity.createVoteListener(4));
				activity.addArcMenuItem(R.string.vote_option_5, R.drawable.vote_icon_5, R.drawable.vote_bg_5, activity.createVoteListener(5));
				activity.addArcMenuItem(R.string.vote_option_6, R.drawable.vote_icon_6, R.drawable.vote_bg_6, activity.createVoteListener(6));
			}
			// The Handler is bound to the calling thread's looper; HideControlsRunnable runs after
			// 2.5 s.
			new Handler().postDelayed(new HideControlsRunnable(activity), 2500L);
			// The locally loaded vote info is shown at once. The VOTE_INFO request then fetches
			// current data for VoteInfoResultListener.
			activity.updateVoteCount(AlbumVoteInfo.load(activity.album.getNbr()));
			ActionParams params = new ActionParams(activity.album.getNbr());
			params.setShowProgress(true);
			new BookRequestTask(activity).start(BookRequestTask.VOTE_INFO, params, new VoteInfoResultListener(activity));
		}
	}
	
	/**
	 * Top and bottom panels always toggle together.
	 */
	static void toggleControls(BookExploreDetailActivity activity) {
		activity.animateView(activity.topPanel, R.anim.slide_in_top, R.anim.slide_out_top);
		activity.animateView(activity.bottomPanel, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		// After a vote the arc menu is GONE, and animateView would make it visible again, so it is
		// left out.
		if (!activity.hasVoted()) {
			activity.animateView(activity.arcMenu, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		}
	}
	
	/**
	 * The album number travels as "AlbumNbr" in a bundle wrapped in an ArgumentFragment. The album
	 * must be non-null here.
	 */
	static void openAbuseReport(BookExploreDetailActivity activity) {
		Bundle bundle = new Bundle();
		bundle.putString("AlbumNbr", activity.album.getNbr());
		ArgumentFragment data = new ArgumentFragment();
		data.setExtras(bundle);
		activity.openActivity(data, BookAbuseActivity.class);
	}
	
}
