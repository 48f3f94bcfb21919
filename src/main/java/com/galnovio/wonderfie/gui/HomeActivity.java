/*
 * Home screen with a left navigation drawer and a BookCoverFragment tagged "home" in the content
 * frame. initViews adds the fragment on first creation, or finds it again by tag after recreation.
 * It then registers the APN helper, starts services, records this activity as the main one, sets
 * up the book cache and runs HomeInitTask on a new thread. Back closes the drawer first, then lets
 * the fragment handle it, and otherwise exits only on a second press within two seconds.
 */
package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovio.home.IdRes;
import com.galnovio.home.LayoutRes;
import com.galnovio.home.StringRes;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.ApnHelper;
import com.galnovio.wonderfie.book.manager.BookCacheManager;
import com.galnovio.wonderfie.book.manager.BookPageManager;
import com.galnovio.wonderfie.member.gui.MemberLoginBaseActivity;
import com.galnovio.wonderfie.service.ServiceManager;
import com.galnovio.wonderfie.template.download.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeActivity extends MemberLoginBaseActivity {

    private DrawerLayout drawerLayout;
    private BookCoverFragment homeFragment;

    /**
     * Starts at zero, so the first back press always shows the exit hint, since the current time
     * is far more than 2000 ms past it.
     */
    private long lastBackPressTime = 0;

    @Override
    protected final int getLayoutId() {
        return LayoutRes.homeActivity;
    }

    @Override
    protected final String getTitleText() {
        return getString(StringRes.homeTitle);
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        drawerLayout = (DrawerLayout) findViewById(IdRes.drawerLayout);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by tag instead of adding a second one.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            homeFragment = new BookCoverFragment();
            ft.replace(IdRes.contentFrame, homeFragment, "home").commit();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            homeFragment = (BookCoverFragment) fm.findFragmentByTag("home");
        }

        ApnHelper.register(this);
        ServiceManager.getInstance().start(this);
        WFApp.getInstance().setMainActivity(this);
        BookCacheManager.init();

        new Thread(new HomeInitTask(this)).start();
    }

    public final void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public final void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    public final void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        }
    }

    public final void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (homeFragment == null || !homeFragment.handleBackPressed()) {
                // Presses at t and t+1500 ms exit. A press at t+2500 shows the hint again and
                // starts a new two-second window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, StringRes.pressAgainToExit, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Image loading, downloads and book caches are stopped and released before
                    // finish, and then System.exit ends the whole process.
                    ImageLoader.getInstance().stop();
                    DownloadManager.getInstance().cancelAll();
                    BookPageManager.getInstance().clear();
                    BookCacheManager.release();
                    finish();
                    System.exit(0);
                }
            }
        }
    }

}
