/*
 * Background loop behind the cover carousel, started by BookCoverFragment.loadBookList. When a
 * reload was requested, it may first sanitize the album list and end early. Otherwise it posts
 * EmptyStateUpdater with the list size. It then wakes every 30 seconds and posts IdleFlipTask
 * whenever more than 30 s have passed since lastSwitchTime, until the fragment's paused flag is
 * set.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.wonderfie.book.cache.BookManager;

/**
 * 封面刷新异步任务。<br>
 * 1.加载封面列表<br>
 * 2.刷新封面列表<br>
 * 3.轮播
 */
final class CoverRefreshTask implements Runnable
{
    final BookCoverFragment fragment;

    CoverRefreshTask(BookCoverFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        // The size is taken before any sanitizing, and that value is what EmptyStateUpdater
        // receives.
        int books = fragment.bookIds.size();

        // 请求刷新？
        if (fragment.forceReload)
        {
            fragment.forceReload = false;
            new BookManager();
            // When sanitizeHomeBgSeqs returns true, this task ends without updating the screen or
            // starting the carousel.
            if (BookManager.sanitizeHomeBgSeqs(fragment.bookIds))
                return;
        }

        // 加载封面列表
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
        {
            fragment.getActivity().runOnUiThread(new EmptyStateUpdater(this, books));
        }

        // 持续轮播
        while (!fragment.paused)
        {
            // 在用户停止操作后30秒开始轮播
            if (System.currentTimeMillis() - fragment.lastSwitchTime > 30 * 1000 &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            {
                fragment.getActivity().runOnUiThread(new IdleFlipTask(this));
            }

            // 每间隔30秒检测一次
            try
            {
                // An interrupt is only logged; the loop keeps running until paused is set.
                Thread.sleep(30 * 1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
