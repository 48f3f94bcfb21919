/*
 * Home-screen cover page: it shows one album cover at a time with a gradient LOMO effect, rotates
 * through the home album list when idle, and opens the album's pages in a BookView on tap.
 * onResume and the refresh paths call loadBookList, which reads the album seqs and starts a
 * CoverRefreshTask thread. That thread posts EmptyStateUpdater and IdleFlipTask back to the UI
 * thread, and these call showBook or showNextBook. showBook runs loadCover directly for the first
 * cover and otherwise on a RenderBookTask thread under renderLock, and loadCover ends by posting
 * ApplyCoverTask. The package-private fields are shared state, read and written by these helpers
 * and the animation listeners.
 */
package com.galnovio.wonderfie.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovio.graphlibray.effect.Effect;
import com.galnovio.graphlibray.effect.EffectBase;
import com.galnovio.res.AnimRes;
import com.galnovio.res.IdRes;
import com.galnovio.res.LayoutRes;
import com.galnovio.res.StringRes;
import com.galnovio.wonderfie.apn.db.ApnDatabase;
import com.galnovio.wonderfie.apn.gui.ApnListActivity;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.book.cache.BookLoader;
import com.galnovio.wonderfie.book.cache.BookManager;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.gui.BookSelectForHomeActivity;
import com.galnovio.wonderfie.book.object.Book;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.source.mag.MagazineTemplateActivity;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.ScreenUtil;
import com.galnovio.wonderfie.view.bookview.BookView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * 封面界面
 */
public final class BookCoverFragment extends BaseFragment implements View.OnClickListener
{
	private TextView unreadBadge;
	ImageView coverView; // 封面视图
	BookView bookView;
	View titleBar;
	View bottomBar;
	View overlayView;
	ImageView switchButton;

	private ImageLoader imageLoader;

	/**
	 * Seq of the album now shown; it starts at 0. showBook ignores a request for this same seq,
	 * and loadCover overwrites it with BookLoader.firstSeq when the cache has no such album.
	 */
	private int bookId;
	/**
	 * Seqs from BookManager.getHomeBgSeqs, replaced on each loadBookList. showNextBook indexes
	 * into it, and CoverRefreshTask reads its size on another thread.
	 */
	List<Integer> bookIds; // 用于轮播
	/**
	 * Index in bookIds of the last album shown by the carousel. -1 means none yet, so the next
	 * showNextBook lands on index 0.
	 */
	int currentIndex = -1;
	/**
	 * Wall-clock millis of the last switch or of closing the album. CoverRefreshTask flips only
	 * when more than 30 s have passed, so 0 makes its next check flip at once.
	 */
	long lastSwitchTime;
	/**
	 * Set by onPause and cleared by loadBookList. A CoverRefreshTask loop sees it only at its next
	 * wake-up, which can be up to 30 s later.
	 */
	boolean paused = false;
	/**
	 * Set by resetAndReload and cleared by the next CoverRefreshTask, which then sanitizes the
	 * list before showing anything.
	 */
	boolean forceReload = false;

	/**
	 * True until the first showBook finishes loading. While it is set, the cover loads on the
	 * calling thread and ApplyCoverTask skips the fade-in.
	 */
	boolean firstLoad = true;
	/**
	 * Monitor held by RenderBookTask, so background cover loads run loadCover one at a time.
	 */
	Object renderLock = new Object();

	/** 封面所在专辑的总页面数。用于判断当前翻页事件结束后的overlayview的显示/隐藏动画 */
	int pageCount = 0;

	@Override
	protected final int getLayoutId()
	{
		return LayoutRes.fragment_book_cover;
	}

	@Override
	protected final boolean keepReceiverRegistered()
	{
		return true;
	}

	@Override
	protected final void handleBroadcast(Intent intent)
	{
		String action = intent.getAction();
		if ("com.galnovio.wonderfie.action.home.bg.refresh".equals(action))
		{
			// 轮播
			currentIndex = -1;
			// Resetting the index and the time makes the new carousel thread show the first album
			// right away.
			lastSwitchTime = 0;
			// The list is reloaded only when the host is HomeActivity.
			if (getActivity() instanceof HomeActivity)
			{
				loadBookList();
			}
		}
		else if ("com.galnovio.wonderfie.action.book.animation.change".equals(action))
		{
			// 专辑视觉效果刷新
			if (bookView != null)
				bookView.rebuild();
		}
		else if ("com.galnovio.wonderfie.action.apn.notifymsg.refresh".equals(action))
		{
			// 推送消息提示
			updateUnreadBadge();
		}
		else if ("com.galnovio.wonderfie.action.book.update".equals(action))
		{
			// For a book.update broadcast, the album on screen is reloaded if its seq appears in
			// the "books" list.
			Bundle bun = intent.getExtras();
			if (null != bun)
			{
				ArrayList<Book> books = bun.getParcelableArrayList("books");
				if (null != books)
				{
					int bookSize = books.size();
					for (int i=0; i<bookSize; i++)
					{
						int tmpId = books.get(i).getSeq();
						if (bookId == tmpId)
						{
							// -999 defeats showBook's same-seq check so the updated album loads
							// again. For example, with bookId 12 and an update carrying seq 12,
							// showBook(12) reloads it.
							bookId = -999;//reset it

                            showBook(tmpId);
						}
					}
				}
			}
        }
	}

	@Override
	protected final void registerActions(IntentFilter intentFilter)
	{
		addAction("com.galnovio.wonderfie.action.home.bg.refresh", intentFilter);
		addAction("com.galnovio.wonderfie.action.book.animation.change", intentFilter);
		addAction("com.galnovio.wonderfie.action.apn.notifymsg.refresh", intentFilter);
		addAction("com.galnovio.wonderfie.action.book.update", intentFilter);
	}

	@Override
	public final void refresh()
	{
		resetAndReload();
	}

	@Override
	public final void resetAndReload()
	{
		// The same reset as the refresh broadcast, plus forceReload, so the new CoverRefreshTask
		// sanitizes bookIds before it posts anything.
		currentIndex = -1;
		lastSwitchTime = 0;
		forceReload = true;
		if (getActivity() instanceof HomeActivity)
		{
			loadBookList();
		}
	}

	@Override
	public final boolean handleBackPressed()
	{
		// While the album pages are visible, Back restores the cover controls and is consumed;
		// otherwise the base class decides.
		boolean consumed = false;

		// 消费了返回键
		if (bookView != null && bookView.getVisibility() == View.VISIBLE)
		{
			showControls();
			consumed = true;
		}

		// 若未消费返回键，则调用父类实现
		return consumed || super.handleBackPressed();
	}

	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// 设置图片缓存路径
		imageLoader = new ImageLoader(BookStore.getBookDir(1));

		// 控件初始化
		titleBar = getView().findViewById(IdRes.title_bar);
		bottomBar = getView().findViewById(IdRes.bottom_bar);
		overlayView = getView().findViewById(IdRes.overlay);
		coverView = (ImageView)getView().findViewById(IdRes.cover);// 大封面
		unreadBadge = (TextView)getView().findViewById(IdRes.unread_badge); // 推送消息提示
		// 设置标题栏和底边栏高度
		int screenWidth = ScreenUtil.getScreenWidth(getActivity());
		// Bar heights scale with screen width. On a 1080 px wide screen the title area is 108 px
		// and the bottom area is 162 px.
		getView().findViewById(IdRes.title_layout).getLayoutParams().height = (int)(0.10 * screenWidth);
		getView().findViewById(IdRes.bottom_layout).getLayoutParams().height = (int)(0.15 * screenWidth);

		// Every button and the cover route to onClick, which dispatches on the view id.
		getView().findViewById(IdRes.menu_button).setOnClickListener(this); // 侧边栏
		getView().findViewById(IdRes.print_button).setOnClickListener(this); // 云冲印
		getView().findViewById(IdRes.camera_button).setOnClickListener(this); // 拍照
		getView().findViewById(IdRes.magazine_button).setOnClickListener(this); // 生成电子杂志
		getView().findViewById(IdRes.collapse_button).setOnClickListener(this); // 收起菜单按钮
		getView().findViewById(IdRes.browse_button).setOnClickListener(this); // 专辑浏览
		// The switch button is hidden when there is only one book.
		switchButton = (ImageView)getView().findViewById(IdRes.switch_button); // 切换专辑
		switchButton.setOnClickListener(this); // 切换专辑
		getView().findViewById(IdRes.message_button).setOnClickListener(this); // 消息通知
		coverView.setOnClickListener(this); // 打开专辑

		// 专辑浏览组件
		bookView = (BookView)getView().findViewById(IdRes.book_view);
		// These listeners show or hide overlayView as the user turns pages or taps the open album.
		bookView.setPageChangeListener(new PageFlipListener(this));
		bookView.setListener(new BookToggleListener(this));

		// 更新推送消息提示
		updateUnreadBadge();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 15042 is the request code used when launching BookSelectForHomeActivity. On RESULT_OK
		// the page returns to cover mode, and showNextBook starts again from index 0, which needs
		// bookIds to hold at least one seq.
		if (requestCode == 15042
				&& resultCode == Activity.RESULT_OK)
		{
			currentIndex = -1;
			lastSwitchTime = 0;

			// 恢复封面模式
			bottomBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			coverView.setVisibility(View.VISIBLE);
			resetBookView();

			// 显示新的专辑封面
			showNextBook();
		}
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		if (id == IdRes.menu_button) // 侧边栏
		{
			((HomeActivity) getActivity()).openDrawer();
		}

		else if (id == IdRes.magazine_button) // 生成电子杂志
		{
			openActivity(null, MagazineTemplateActivity.class);
            trackEvent(StringRes.stat_magazine);
		}
		else if (id == IdRes.print_button) // 云冲印
		{
			((BaseActivity)getActivity()).openCloudPrint();
            trackEvent(StringRes.stat_print);
		}
		else if (id == IdRes.camera_button) // 拍照
		{
			// The camera screen is opened by class name, with UseFor=Normal passed in an
			// ArgumentFragment's extras.
			Bundle bun = new Bundle();
			bun.putString("UseFor", "Normal");
			ArgumentFragment argumentFragment = new ArgumentFragment();
			argumentFragment.setExtras(bun);
			((BaseActivity)getActivity()).openActivity(argumentFragment, "com.galnovio.wonderfie.gui.CameraActivity");
            trackEvent(StringRes.stat_camera);
		}

		else if (id == IdRes.cover) // 打开专辑
		{
			// 防止重复点击
			coverView.setEnabled(false);

			((HomeActivity)getActivity()).lockDrawer();
			// To open an album, the book view and overlay are made visible under the bars and
			// cover, which then animate away over 500 ms. FadeOutListener sets them GONE when the
			// cover fade ends. The cover stays disabled until resetBookView.
			bookView.setVisibility(View.VISIBLE);
			overlayView.setVisibility(View.VISIBLE);

			Animation animTitleBar = AnimationUtils.loadAnimation(getActivity(),
					AnimRes.title_to_top);
			Animation animBottomBar = AnimationUtils.loadAnimation(getActivity(),
					AnimRes.bottom_to_bottom);
			Animation animCover = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
			animTitleBar.setDuration(500);
			animBottomBar.setDuration(500);
			animCover.setDuration(500);

			animCover.setAnimationListener(new FadeOutListener(this));
			titleBar.startAnimation(animTitleBar);
			bottomBar.startAnimation(animBottomBar);
			coverView.startAnimation(animCover);
		}
		else if (id == IdRes.collapse_button) // 显示/隐藏 专辑页的工具栏
		{
			showControls();
		}
		else if (id == IdRes.browse_button) // 专辑浏览
		{
			// The result comes back to onActivityResult under the same code, 15042.
			launchForResult(BookSelectForHomeActivity.class,
					15042);
            trackEvent(StringRes.stat_browse);
		}
		else if (id == IdRes.switch_button) // 切换专辑
		{
			// A manual switch also stamps lastSwitchTime, which postpones the idle carousel by
			// another 30 s.
			showNextBook();
            trackEvent(StringRes.stat_switch);
		}

		else if (id == IdRes.message_button) // 消息通知
		{
			openActivity(null, ApnListActivity.class);
            trackEvent(StringRes.stat_message);
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// The running CoverRefreshTask sees this at its next wake-up, not immediately.
		paused = true; // 暂停专辑轮播
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		// 恢复专辑轮播
		loadBookList();
	}

	/**
	 * 加载专辑列表。
	 */
	private void loadBookList()
	{
		// paused must be cleared and bookIds replaced before the thread starts, because
		// CoverRefreshTask reads both as soon as it runs.
		paused = false;
		BookManager bm = new BookManager();
		bookIds = bm.getHomeBgSeqs();
		new Thread(new CoverRefreshTask(this)).start();
	}

	/**
	 * 加载封面图和目录
	 * @param album_seq 专辑序列号
	 */
	final void showBook(int album_seq)
	{
		if (bookId != album_seq) {
			// bookId is updated before loading because loadCover reads the seq from this field.
			bookId = album_seq;
			// The first cover is loaded on the calling thread, which for the callers here is the
			// UI thread. Later covers load on a RenderBookTask thread.
			if (firstLoad) {
				// 第一次加载封面无动画
				loadCover();
				firstLoad = false;
			} else {
				// 切换封面时显示渐入动画
				new Thread(new RenderBookTask(this)).start();
			}
		}
	}

	/**
	 * 切换下一本专辑
	 */
	final void showNextBook()
	{
		// The index wraps to 0 past the end. With 3 seqs and currentIndex 2, the next call shows
		// bookIds.get(0).
		lastSwitchTime = System.currentTimeMillis();
		currentIndex++;
		if (currentIndex >= bookIds.size())
			currentIndex = 0;
		int album_seq = bookIds.get(currentIndex);
		showBook(album_seq);
	}

	/**
	 * 加载指定专辑的封面图和页面目录。
	 */
	final void loadCover()
	{
		Logger.debug(getClass(), "album_seq:" + bookId);
		// 从缓存读该专辑
		BookManager bm = new BookManager();
		// This may run on the UI thread (first cover) or on a RenderBookTask thread, so views are
		// not touched here; the results go to ApplyCoverTask.
		Book book = bm.getBook(bookId);

		JSONArray pages = null;
		// A seq missing from the cache falls back to BookLoader.firstSeq, and bookId is
		// overwritten with it.
		if (book == null)
		{
			// 无法读出缓存
			// 使用原来的默认专辑
			bookId = BookLoader.firstSeq;
			book = BookLoader.getBook(bookId);
		}

		if (book != null)
		{
			pages = book.getImages();
		}

		// 准备封面
		Bitmap bitmap = null;
		// Any failure here leaves bitmap null, so the old cover image stays. A null page list
		// throws before pageCount is set. An empty array sets pageCount to 0 and then throws on
		// get(0).
		try
		{
			pageCount = pages.length();//获取封面所在专辑的总页面数
			Object firstPage = pages.get(0);
			// The loader was created with the type-1 directory, so its base directory is switched
			// to the current album's type before each load.
			imageLoader.setBaseDir(BookStore.getBookDir(book.getType()));//把当前专辑的目录作为当前图片加载器的相对路径
            //加载它的第一页（也就是封面）,会返回一个bitmap
			bitmap = imageLoader.loadBitmap(firstPage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 封面色调调整
		if (bitmap != null)
		{
			// The bitmap goes through OpenCV Mats. It is copied into src, and the native effect
			// picked by its ordinal writes into dst. dst is then copied into a new ARGB_8888
			// bitmap sized from its cols as width and rows as height, and both Mats are released.
			EffectBase ebBase = new EffectBase();
			int rtype = Effect.GradientLomo.ordinal();
			Mat src, dst;
			src = new Mat();
			dst = new Mat();
			//把View里面的bitmap拷贝至Mat里面来
			Utils.bitmapToMat(bitmap, src);
			//对获取到的封面做渐变LOMO效果处理
			ebBase.applyEffect(src.nativeObj, dst.nativeObj, rtype);
			//以下两个参数不能写反，宽高!!!!
			bitmap = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
			//把Mat里面的bitmap拷贝至View里面来
			Utils.matToBitmap(dst, bitmap);
			EffectBase.release(src);
			EffectBase.release(dst);
		}

		// 交由UI线程处理显示
		if (getActivity() != null && !getActivity().isFinishing())
		{
			// Nothing is posted once the activity is gone or finishing, so a late background load
			// is dropped.
			getActivity().runOnUiThread(new ApplyCoverTask(this, bitmap, pages, book));
		}
	}

	/**
	 * 切换专辑时复位
	 */
	final void resetBookView()
	{
		((HomeActivity)getActivity()).unlockDrawer();

		// 启用封面图的点击事件
		coverView.setEnabled(true);
		// The album pages are hidden and rewound, so the next open starts at the first page.
		bookView.setVisibility(View.GONE);
		bookView.goToFirstPage();

		// 确保专辑页打开后不会立即开始轮播
		lastSwitchTime = System.currentTimeMillis();
	}

	/**
	 * 显示专辑页控制条
	 */
	private void showControls()
	{
		// This reverses opening an album: the bars and cover become visible and animate back in
		// over 500 ms. ResetAnimationListener calls resetBookView when the cover fade-in ends.
		bottomBar.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
		coverView.setVisibility(View.VISIBLE);

		Animation animTitleBar = AnimationUtils.loadAnimation(getActivity(),
				AnimRes.top_to_title);
		Animation animBottomBar = AnimationUtils.loadAnimation(getActivity(),
				AnimRes.bottom_to_bottom_dest);
		Animation animCover = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		animTitleBar.setDuration(500);
		animBottomBar.setDuration(500);
		animCover.setDuration(500);

		animCover.setAnimationListener(new ResetAnimationListener(this));
		titleBar.startAnimation(animTitleBar);
		bottomBar.startAnimation(animBottomBar);
		coverView.startAnimation(animCover);
	}

	/** 更新侧边栏消息推送提示 */
	private void updateUnreadBadge()
	{
		//从数据库查询是否存在未读消息
		ApnDatabase adb = new ApnDatabase();
		// Counts rows of apn_mstr with apn_isread=0. Any nonzero count shows the badge.
		int unReadCount = adb.count("apn_mstr", "apn_isread=0", null);
		if (unReadCount == 0)
		{
			unreadBadge.setVisibility(View.GONE);
		}
		else
		{
			unreadBadge.setVisibility(View.VISIBLE);
		}
	}
}
