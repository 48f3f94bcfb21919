/*
 * Drives the drawer menu whose views are looked up in the host activity. onActivityCreated sets
 * click listeners and shows the event entry when AppConfig has an event URL. Broadcasts for a new
 * member photo reload the avatar, and app-config updates refresh the event entry.
 * keepReceiverRegistered returns true for BaseFragment. Login state is shown through showLoginHint
 * and hideLoginHint, and onResume hides the hint when a member is logged in. Clicks open screens
 * and record a tracking event for each item.
 */
package com.galnovio.wonderfie.gui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.galnovio.home.DrawableRes;
import com.galnovio.home.IdRes;
import com.galnovio.home.LayoutRes;
import com.galnovio.home.StringRes;
import com.galnovio.wonderfie.book.gui.BookExploreActivity;
import com.galnovio.wonderfie.book.gui.BookListMainActivity;
import com.galnovio.wonderfie.member.MemberHelper;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.gui.MemberLoginBaseActivity;
import com.galnovio.wonderfie.member.gui.MemberProfileActivity;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.photo.gui.PhotoSelectActivity;
import com.galnovio.wonderfie.remote.AppConfig;
import com.galnovio.wonderfie.source.mag.MagazineTemplateActivity;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.view.MyImageView;

public class HomeMenuFragment extends BaseFragment implements View.OnClickListener {

    private View loginHintView;
    private MyImageView avatarView;

    @Override
    protected final int getLayoutId() {
        return LayoutRes.homeMenu;
    }

    @Override
    protected final void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        if ("com.galnovio.wonderfie.action.member_updatephoto".equals(action)) {
            // The avatar tag is reset to an empty string before reloading, the same value
            // showLoginHint sets.
            avatarView.setTag("");
            refreshAvatar();
        } else if ("com.galnovio.wonderfie.action.appconfig.update".equals(action)) {
            refreshBanner();
        }
    }

    @Override
    protected final void registerActions(IntentFilter filter) {
        addAction("com.galnovio.wonderfie.action.member_updatephoto", filter);
        addAction("com.galnovio.wonderfie.action.appconfig.update", filter);
    }

    @Override
    protected final boolean keepReceiverRegistered() {
        return true;
    }

    @Override
    public final void hideLoginHint() {
        loginHintView.setVisibility(View.GONE);
        refreshAvatar();
    }

    @Override
    public final void showLoginHint() {
        loginHintView.setVisibility(View.VISIBLE);
        avatarView.setImageResource(DrawableRes.defaultAvatar);
        avatarView.setTag("");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in the activity rather than this fragment's view, so the activity's
        // layout must contain these menu ids; they exist by the time onActivityCreated runs.
        getActivity().findViewById(IdRes.closeButton).setOnClickListener(this);
        getActivity().findViewById(IdRes.settingItem).setOnClickListener(this);
        getActivity().findViewById(IdRes.myBooksItem).setOnClickListener(this);
        getActivity().findViewById(IdRes.exploreItem).setOnClickListener(this);

        getActivity().findViewById(IdRes.photoItem).setOnClickListener(this);
        getActivity().findViewById(IdRes.photoCutItem).setOnClickListener(this);
        getActivity().findViewById(IdRes.editItem).setOnClickListener(this);
        getActivity().findViewById(IdRes.magazineItem).setOnClickListener(this);
        getActivity().findViewById(IdRes.loginItem).setOnClickListener(this);

        loginHintView = getActivity().findViewById(IdRes.loginHint);
        avatarView = (MyImageView) getActivity().findViewById(IdRes.avatar);
        // 100 dp is converted to pixels and used for all four corner radii; at density 2, for
        // example, that is 200 px.
        int size = CommonUtils.dpToPx(getActivity(), 100.0f);
        avatarView.setCornerRadii(size, size, size, size);
        avatarView.setOnClickListener(this);

        refreshBanner();
    }

    // 有活动链接时显示活动入口
    private void refreshBanner() {

        // A null or empty event URL hides both the entry and its divider. Otherwise each refresh
        // sets a new listener with the current URL.
        String linkUrl = AppConfig.getInstance().getEventUrl();
        if (!TextUtils.isEmpty(linkUrl)) {
            getActivity().findViewById(IdRes.eventDivider).setVisibility(View.VISIBLE);
            View eventItem = getActivity().findViewById(IdRes.eventItem);
            eventItem.setVisibility(View.VISIBLE);
            eventItem.setOnClickListener(new GiftLinkClickListener(this, linkUrl));
        } else {
            getActivity().findViewById(IdRes.eventDivider).setVisibility(View.GONE);
            getActivity().findViewById(IdRes.eventItem).setVisibility(View.GONE);
        }

    }

    private void refreshAvatar() {
        MemberHelper.loadAvatar(avatarView);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The avatar and the login item behave the same: the profile opens when logged in, the
        // login screen otherwise.
        if (vId == IdRes.avatar || vId == IdRes.loginItem) {
            if (MemberManager.getInstance().isLoggedIn()) {
                openActivity(null, MemberProfileActivity.class);
                trackEvent(StringRes.menuProfile);
            } else {
                ((MemberLoginBaseActivity) getActivity()).showLogin();
                trackEvent(StringRes.menuLogin);
            }
        } else if (vId == IdRes.closeButton) {
            ((HomeActivity) getActivity()).closeDrawer();
        } else if (vId == IdRes.exploreItem) {
            openActivity(null, BookExploreActivity.class);
            trackEvent(StringRes.menuExplore);
        } else if (vId == IdRes.photoItem) {
            openActivity(null, PhotoActivity.class);
            trackEvent(StringRes.menuPhoto);
        } else if (vId == IdRes.settingItem) {
            openActivity(null, SettingActivity.class);
            trackEvent(StringRes.menuSetting);
        } else if (vId == IdRes.myBooksItem) {
            openActivity(null, BookListMainActivity.class);
            trackEvent(StringRes.menuMyBooks);
        } else if (vId == IdRes.photoCutItem) {
            openActivity(null, PhotoCutActivity.class);
            trackEvent(StringRes.menuPhotoCut);
        } else if (vId == IdRes.editItem) {
            // Edit goes through photo selection first, with the activity to open afterwards passed
            // as "TargetActivity" in the extras.
            Bundle bundle = new Bundle();
            bundle.putString("TargetActivity", "com.galnovio.wonderfie.gui.EditActivity");
            ArgumentFragment fragment = new ArgumentFragment();
            fragment.setExtras(bundle);
            openActivity(fragment, PhotoSelectActivity.class);
            trackEvent(StringRes.menuEdit);
        } else if (vId == IdRes.magazineItem) {
            openActivity(null, MagazineTemplateActivity.class);
            trackEvent(StringRes.menuMagazine);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only handles the logged-in case; a logged-out state leaves the hint as it was until
        // showLoginHint is called.
        if (MemberManager.getInstance().isLoggedIn()) {
            loginHintView.setVisibility(View.GONE);
            refreshAvatar();
        }
    }

}
