/*
 * Fragment that shows a swipeable pager of themes with diy, share, use and reset password buttons
 * and a download progress bar. The hosting activity, if it implements ThemeViewPagerHost, supplies
 * the adapter, a page listener and the actions that button clicks are forwarded to. Every action
 * except diy receives the current page index. Each page change runs updateForPage again to show
 * the button set for that page. The remaining public methods let callers drive the progress bar
 * and turn swiping on or off.
 */
package com.yy.only.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.yy.only.beauty2.R;
import com.yy.only.view.ProgressView;
import com.yy.only.view.ScrollableViewPager;

public class ThemeViewPagerFragment extends Fragment {
    /**
     * Set in onAttach only when the activity implements ThemeViewPagerHost, and cleared in
     * onDetach. onCreateView reads the adapter from it, so the activity must implement the
     * interface.
     */
    ThemeViewPagerHost host;
    private ScrollableViewPager viewPager;

    protected View diyView;
    protected ImageView diyIcon;
    protected View shareView;
    protected View useCenterView;
    protected View diyLeftView;
    protected View resetPasswordView;
    protected ProgressView downloadProgress;
    private ThemeViewPagerAdapter adapter;
    /**
     * The first page to show. It must be set before onCreateView, which is where it is applied.
     */
    private int initialPage;

    public final ViewPager getViewPager() {
        return viewPager;
    }

    public final void setInitialPage(int page) {
        initialPage = page;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ThemeViewPagerHost) {
            host = (ThemeViewPagerHost) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_view_pager_layout, container, false);
        viewPager = (ScrollableViewPager) v.findViewById(R.id.my_viewpager);
        diyView = v.findViewById(R.id.my_diy);
        diyLeftView = v.findViewById(R.id.my_diy_left);
        diyIcon = (ImageView) v.findViewById(R.id.my_diy_icon);
        shareView = v.findViewById(R.id.my_share);
        useCenterView = v.findViewById(R.id.my_use_center);
        resetPasswordView = v.findViewById(R.id.my_reset_password);
        downloadProgress = (ProgressView) v.findViewById(R.id.theme_download_progress);

        useCenterView.setOnClickListener(new UseCenterClickListener(this));
        diyView.setOnClickListener(new DiyClickListener(this));
        diyLeftView.setOnClickListener(new DiyLeftClickListener(this));
        shareView.setOnClickListener(new ShareClickListener(this));
        resetPasswordView.setOnClickListener(new ResetPasswordClickListener(this));

        // The host's adapter supplies the pages and also the downloaded check that updateForPage
        // uses.
        adapter = host.getPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ThemePageChangeListener(this));
        viewPager.setCurrentItem(initialPage);
        // updateForPage is called directly so the buttons match the opening page. The current item
        // is read back because the pager clamps an out-of-range index.
        updateForPage(viewPager.getCurrentItem());

        return v;
    }

    /**
     * Downloaded pages show reset password and the diy view; other pages show use and the left diy
     * view; share is always visible. Nothing changes before the adapter is set.
     */
    final void updateForPage(int page) {
        if (adapter != null) {
            boolean downloaded = adapter.isItemDownloaded(page);
            adapter.isItemSelectable(page);
            shareView.setVisibility(View.VISIBLE);
            if (downloaded) {
                resetPasswordView.setVisibility(View.VISIBLE);
                diyView.setVisibility(View.VISIBLE);
                diyLeftView.setVisibility(View.INVISIBLE);
                useCenterView.setVisibility(View.INVISIBLE);
            } else {
                resetPasswordView.setVisibility(View.INVISIBLE);
                diyView.setVisibility(View.INVISIBLE);
                diyLeftView.setVisibility(View.VISIBLE);
                useCenterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each click handler does nothing when the fragment is detached or the host supplies no
     * actions.
     */
    protected final void onUseCenterClicked() {
        if (host != null && host.getPagerActions() != null) {
            host.getPagerActions().onUseCenterClicked(viewPager.getCurrentItem());
        }
    }

    /**
     * Unlike the other actions, the diy action is called without a page index.
     */
    protected final void onDiyClicked() {
        if (host != null && host.getPagerActions() != null) {
            ThemePagerActions actions = host.getPagerActions();
            viewPager.getCurrentItem();
            actions.onDiyClicked();
        }
    }

    protected final void onResetPasswordClicked() {
        if (host != null && host.getPagerActions() != null) {
            host.getPagerActions().onResetPasswordClicked(viewPager.getCurrentItem());
        }
    }

    protected final void onShareClicked() {
        if (host != null && host.getPagerActions() != null) {
            host.getPagerActions().onShareClicked(viewPager.getCurrentItem());
        }
    }

    /**
     * The progress methods are null-checked so they are safe to call before onCreateView has found
     * the progress view.
     */
    public final void setDownloadProgress(int progress) {
        if (downloadProgress != null) {
            downloadProgress.setProgress(progress);
        }
    }

    public final void hideDownloadProgress() {
        if (downloadProgress != null) {
            downloadProgress.scheduleReset();
        }
    }

    /**
     * Scrolling and the enabled state change together, and disablePaging reverses both. Both
     * methods do nothing before the pager exists.
     */
    public final void enablePaging() {
        if (viewPager != null) {
            viewPager.setScrollable(true);
            viewPager.setEnabled(true);
        }
    }

    public final void disablePaging() {
        if (viewPager != null) {
            viewPager.setScrollable(false);
            viewPager.setEnabled(false);
        }
    }

    /**
     * Shows the bar and restarts it from reset; resetDownloadProgress does the same reset without
     * changing visibility.
     */
    public final void showDownloadProgress() {
        if (downloadProgress != null) {
            downloadProgress.setVisibility(View.VISIBLE);
            downloadProgress.reset();
        }
    }

    public final void resetDownloadProgress() {
        if (downloadProgress != null) {
            downloadProgress.reset();
        }
    }

    /**
     * Points at a running download: the progress bar blinks once.
     */
    public final void highlightProgress() {
        if (downloadProgress != null) {
            Animation blink = new AlphaAnimation(1.0f, 0.2f);
            blink.setDuration(150);
            // REVERSE with one repeat fades from full alpha to 0.2 and back, taking 300 ms in
            // total.
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(1);
            downloadProgress.startAnimation(blink);
        }
    }

    /**
     * Rebuilds the pages from the adapter, so themes added to the list show as pages.
     */
    public final void loadThemes() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
