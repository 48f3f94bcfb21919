/*
 * Runs on the UI thread after BookCoverFragment.loadCover posts it, to show a prepared cover
 * bitmap and hand the album's page list to the book view. It reads the fragment's coverView,
 * bookView and firstLoad fields directly, and skips each part whose view or bitmap is null.
 */
package com.galnovio.wonderfie.gui;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.object.Book;

import org.json.JSONArray;

/**
 * 应用效果到封面图
 */
final class ApplyCoverTask implements Runnable
{
	final BookCoverFragment holder;
	final Bitmap background;
	final JSONArray pages;
	final Book book;

	ApplyCoverTask(BookCoverFragment holder, Bitmap background, JSONArray pages, Book book)
	{
		this.holder = holder;
		this.background = background;
		this.pages = pages;
		this.book = book;
	}

	@Override
	public final void run()
	{
		// A null background means cover loading failed, so the previous image stays. The fade-in
		// is skipped while firstLoad is still set, that is, for the first cover.
		if (holder.coverView != null && background != null)
		{
			holder.coverView.setImageBitmap(background);

			// 封面图切换渐入动画
			if (!holder.firstLoad)
			{
				Animation animVisValueAlpha = AnimationUtils.loadAnimation(
						holder.getActivity(), android.R.anim.fade_in);
				holder.coverView.startAnimation(animVisValueAlpha);
			}
		}

		if (holder.bookView != null)
		{
			// The page list goes in with the directory for the book's type. The view then restarts
			// at page 0 and rebuilds its adapter, so a reused view never keeps the old album's
			// position.
			holder.bookView.setData(holder.getActivity(), pages, BookStore.getBookDir(book.getType()));
			holder.bookView.setInitialPage(0);
			holder.bookView.setupAdapter();
		}
	}
}
