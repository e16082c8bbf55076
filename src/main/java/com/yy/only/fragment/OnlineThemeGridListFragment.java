/*
 * Shows online theme packages in a grid and fetches them a page at a time through the request that
 * subclasses supply. loadThemes reloads from offset 0, while loadMoreThemes appends from the
 * current list size when scrolling leaves 18 or fewer unseen items or the pager nears the end. The
 * reloading and loadingMore flags allow one request of each kind at a time, and finishRefresh and
 * resetLoadMore clear them. The root view is inflated once and reused. The theme list is shared
 * with the pager, so every change notifies both adapters.
 */
package com.yy.only.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.manager.ThemeManager;
import com.yy.only.report.ThemeEventReporter;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.ImageListener;
import com.yy.only.utils.ImageLoader;
import com.yy.only.utils.Logger;
import com.yy.only.utils.ThrottledListener;
import com.yy.only.utils.ValueHolder;
import com.yy.only.view.FooterRefreshListener;
import com.yy.only.view.HeaderGridView;
import com.yy.only.view.HeaderRefreshListener;
import com.yy.only.view.LockLoadingView;
import com.yy.only.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class OnlineThemeGridListFragment extends
    OnlineThemeListFragment implements OnScrollListener, OnItemClickListener,
    ImageListener, FooterRefreshListener, HeaderRefreshListener {

  /**
   * setThemePackages and mergeThemePackages change this list in place, so getThemeList and both
   * adapters always see the same object.
   */
  protected ArrayList<ThemePackageModel> themePackages = new ArrayList<ThemePackageModel>();
  /**
   * loadMoreThemes does nothing while this is true; loadThemes clears it.
   */
  boolean noMoreData = false;
  ImageLoader themeImageLoader = null;
  private BroadcastReceiver themeReceiver = null;

  /** Marks the visible item whose theme is the currently applied one. */
  static void updateAppliedThemeMarks(OnlineThemeGridListFragment fragment) {
    // Only attached child views are checked. Items that are scrolled off get their mark when they
    // are bound again. A null applied id matches no item.
    if (fragment.gridView != null) {
      String appliedThemeId = ThemeManager.getAppliedThemeId();
      for (int i = 0; i < fragment.gridView.getChildCount(); ++i) {
        final View view = fragment.gridView.getChildAt(i);
        if (view != null) {
          ThemeItemViewHolder vh = (ThemeItemViewHolder) view.getTag();
          if (vh != null) {
            if (vh.themeId.equals(appliedThemeId)) {
              vh.itemView.setApplied(true);
            } else {
              vh.itemView.setApplied(false);
            }
          }
        }
      }
    }
  }

  /** Clears the item's thumbnail and starts loading the theme's small thumbnail. */
  static void bindThumbnail(OnlineThemeGridListFragment fragment,
      ThemeItemViewHolder vh, int position, ThemePackageModel model) {
    ((ThemeIdHolder) vh.itemView.getTag()).position = position;
    // Stops any thumbnail animation still running on a recycled view before the placeholder color
    // replaces its image.
    vh.itemView.clearAnimation();
    vh.itemView.setImageDrawable(new ColorDrawable(Color
        .parseColor("#f3f3f3")));
    // The last argument is false only while the grid is flinging, based on the scrollState that
    // onScrollStateChanged keeps; failed loads are retried once scrolling goes idle.
    fragment.themeImageLoader.display(vh.itemView, vh.placeholder,
        model.getSmallThumbUrl(),
        AppStorage.getSmallSnapshotPath(model.getThemeID()), null,
        fragment.scrollState != OnScrollListener.SCROLL_STATE_FLING);
  }

  @Override
  protected final ArrayList<ThemePackageModel> getThemeList() {
    return themePackages;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The loader lives from here until onDestroy nulls it, so view callbacks must only use it
    // between the two.
    themeImageLoader = new ImageLoader();
    themeImageLoader.setImageListener(this);
    themeReceiver = new ThemeChangeReceiver(this);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.yy.only.ACTION_APPLY_THEME_CHANGED");
    // Registered with the activity; onDestroy must unregister the same receiver.
    getActivity().registerReceiver(themeReceiver, intentFilter);
    // Runs before onCreateView, so overrides can set data but no views exist yet.
    onInitData();
  }

  @Override
  public void onResume() {
    super.onResume();
    // checkLocalData sets needsReload after a reload left the list empty, so coming back to the
    // fragment tries again.
    if (needsReload) {
      refreshContent();
    }
    if (adapter != null) {
      // Rebinding refreshes the items that onStop blanked and flagged needsRebind.
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    // super.onStop has already reset the pager. Each visible thumbnail is then swapped for the
    // placeholder color and flagged needsRebind, so its bitmap is not held while the fragment is
    // hidden. gridView must exist by now.
    for (int i = 0; i < gridView.getChildCount(); ++i) {
      final View view = gridView.getChildAt(i);
      if (view != null) {
        final Object tag = view.getTag();
        if (tag instanceof ThemeItemViewHolder) {
          ThemeItemViewHolder vh = (ThemeItemViewHolder) tag;
          vh.itemView.setImageDrawable(new ColorDrawable(Color
              .parseColor("#f3f3f3")));
          vh.needsRebind = true;
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The pending reload and load-more are dropped together with their in-flight flags, so the
    // flags never stay set without a request.
    if (reloadCallback != null) {
      reloadCallback.cancel();
      reloadCallback = null;
    }
    if (reloadRequest != null) {
      reloadRequest.g();
      reloadRequest = null;
      reloading = false;
    }
    if (loadMoreRequest != null) {
      loadMoreRequest.g();
      loadMoreRequest = null;
      loadingMore = false;
    }
    // Context.unregisterReceiver throws IllegalArgumentException for a receiver that was never
    // registered, so this relies on the registration in onCreate.
    getActivity().unregisterReceiver(themeReceiver);
    themeImageLoader.setImageListener(null);
    themeImageLoader.cancelAll();
    themeImageLoader = null;
  }

  /**
   * networkHint is the bar that slides in over a non-empty list; emptyHint covers the whole area
   * when there is nothing to show, holding a spinner or an error with retry.
   */
  View networkHint;
  private TextView networkHintText;
  private View retryView;
  private View emptyHint;
  private TextView emptyHintText;
  private LockLoadingView loadingView;
  private ImageView errorView;
  private View emptyRetryView;
  private View rootView;
  protected HeaderGridView gridView;
  protected BaseAdapter adapter;
  PullToRefreshView refreshView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // rootView is kept for the fragment's lifetime. Setup and the first load happen once, and
    // later calls return the same view, which onDestroyView detaches.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.online_theme_fragment, container,
          false);

      refreshView = (PullToRefreshView) rootView
          .findViewById(R.id.mf_pull_to_refresh_view);
      // Both pull gestures are off; refreshContent itself calls startRefresh when themes are
      // already shown.
      refreshView.disablePullDown();
      refreshView.disablePullUp();

      networkHint = rootView.findViewById(R.id.network_hint);
      networkHintText = (TextView) rootView
          .findViewById(R.id.network_hint_text);

      retryView = rootView.findViewById(R.id.retry_reload);
      emptyHint = rootView.findViewById(R.id.network_hint_empty);
      emptyHintText = (TextView) rootView
          .findViewById(R.id.network_hint_empty_text);
      loadingView = (LockLoadingView) rootView.findViewById(
          R.id.network_loading);
      errorView = (ImageView) rootView.findViewById(R.id.network_error);
      emptyRetryView = rootView.findViewById(R.id.network_hint_empty_reload);

      gridView = (HeaderGridView) rootView.findViewById(R.id.my_grid_view);
      gridView.setOnItemClickListener(this);
      gridView.setOnScrollListener(this);
      View header = createHeaderView();
      if (header != null) {
        gridView.addHeaderView(header);
      }

      // A subclass may set adapter before the view is created; otherwise the default grid adapter
      // is used.
      if (adapter == null) {
        adapter = new OnlineThemeGridAdapter(this);
      }
      gridView.setAdapter(adapter);

      refreshView.setOnFooterRefreshListener((FooterRefreshListener) this);
      refreshView.setOnHeaderRefreshListener((HeaderRefreshListener) this);

      // Both hints start hidden, and refreshContent below then shows the loading state.
      networkHint.setVisibility(View.INVISIBLE);
      emptyHint.setVisibility(View.INVISIBLE);
      retryView.setOnClickListener(new GridReloadClickListener(this));
      emptyRetryView.setOnClickListener(new GridRetryClickListener(this));

      refreshContent();
    }

    return rootView;
  }

  final public void refreshContent() {
    hideNetworkHint();

    // With no themes, the full-area hint shows only its spinner and a reload starts at once; with
    // themes, the refresh view is started instead and the list stays visible.
    if (themePackages.isEmpty()) {
      emptyHint.setVisibility(View.VISIBLE);
      emptyHintText.setVisibility(View.INVISIBLE);
      emptyRetryView.setVisibility(View.INVISIBLE);
      errorView.setVisibility(View.INVISIBLE);
      loadingView.setVisibility(View.VISIBLE);
      this.loadThemes();
    } else {
      if (refreshView != null) {
        refreshView.startRefresh();
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // ViewGroup.addView throws IllegalStateException for a view that still has a parent, so the
    // kept rootView is detached before the next onCreateView returns it.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
  }

  /**
   * null means no header, and the grid then holds the plain adapter, which onItemSelected relies
   * on to compute its offset.
   */
  protected View createHeaderView() {
    return null;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
      case OnScrollListener.SCROLL_STATE_IDLE:
        themeImageLoader.retryFailed();
        break;
    }
    this.scrollState = scrollState;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    if (gridView.getAdapter() != null) {
      // totalItemCount includes any header cells. With 60 items, the first visible at 30 and 12
      // visible, remains is 18, so the next page is requested. Repeated calls are stopped by the
      // guards in loadMoreThemes.
      int remains = totalItemCount - (visibleItemCount + firstVisibleItem);
      if (remains <= 18) {
        this.loadMoreThemes();
      }
    }
  }

  @Override
  public final void onRefresh() {
    this.loadThemes();
  }

  boolean reloading = false;
  boolean needsReload = false;
  private boolean canLoadMore = false;

  /**
   * start is the list offset to fetch from: 0 for a reload and the current size for a load-more.
   * The returned request is kept so it can be dropped later.
   */
  protected abstract com.duowan.mobile.netroid.b.c requestThemes(int start,
      com.duowan.mobile.netroid.p<JSONObject> callback);

  protected abstract boolean validateThemes(
      ArrayList<ThemePackageModel> themePackages);

  protected abstract void onThemesLoaded(
      ArrayList<ThemePackageModel> themePackages,
      long timestamp);

  protected abstract boolean shouldLoadPage(long timestamp);

  protected final void loadThemes() {
    // Only one reload runs at a time; canLoadMore becomes true here, so no load-more can happen
    // before a first reload.
    if (!reloading) {
      reloading = true;
      needsReload = false;
      canLoadMore = true;
      noMoreData = false;
      // A load-more in flight is dropped, because its offset refers to the list that is being
      // reloaded.
      if (loadMoreRequest != null) {
        loadMoreRequest.g();
        this.resetLoadMore();
      }
      final ValueHolder<Long> ts = new ValueHolder<Long>(0L);
      Logger.info("reload:[0,17]");
      // Only the reload listener is wrapped and kept, so onDestroy can cancel it apart from the
      // request.
      reloadCallback = new ThrottledListener<JSONObject>(
          new OnlineThemeGridRefreshListener(this, getActivity(), ts));
      reloadRequest = this.requestThemes(0, reloadCallback);
    }
  }

  com.duowan.mobile.netroid.b.c reloadRequest = null;

  private void loadMoreThemes() {
    // Runs only when neither request kind is in flight, the end has not been reached and a reload
    // has started. With 36 themes it fetches from 36 and logs [36,54].
    if (!loadingMore && !reloading && !noMoreData && canLoadMore) {
      loadingMore = true;
      final ValueHolder<Long> ts = new ValueHolder<Long>(0L);
      Logger.info("load more:[" + themePackages.size() + ","
          + (themePackages.size() + 18) + "]");
      loadMoreRequest = this.requestThemes(themePackages.size(),
          new OnlineThemeGridLoadMoreListener(this, getActivity(), ts));
    }
  }

  private boolean loadingMore = false;
  private com.duowan.mobile.netroid.b.c loadMoreRequest = null;
  private ThrottledListener<JSONObject> reloadCallback = null;

  final void resetLoadMore() {
    // Frees loadMoreThemes to start the next page.
    loadingMore = false;
    loadMoreRequest = null;
  }

  /** Ends a reload, so loadThemes and loadMoreThemes can run again. */
  final void finishRefresh() {
    reloading = false;
    reloadRequest = null;
  }

  /** After a failed reload with nothing to show, the next resume reloads. */
  final void checkLocalData() {
    if (themePackages.isEmpty()) {
      needsReload = true;
    }
  }

  /** Once a reload ends with themes to show, the full-area hint gives way to the grid. */
  final void transitionStateForList() {
    if (!themePackages.isEmpty()) {
      emptyHint.setVisibility(View.INVISIBLE);
    }
  }

  protected final void setThemePackages(
      ArrayList<ThemePackageModel> themePackages) {
    // The list is refilled rather than replaced, keeping the shared reference that the adapters
    // hold.
    this.themePackages.clear();
    this.themePackages.addAll(themePackages);
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    if (pagerAdapter != null) {
      pagerAdapter.notifyDataSetChanged();
    }
  }

  protected final boolean mergeThemePackages(
      ArrayList<ThemePackageModel> themePackages) {
    // Adds only incoming themes whose id is not already in the current list, keeping their order,
    // and returns whether anything was added. Current [a,b] plus incoming [b,c] adds c and returns
    // true. Incoming items are checked against the current list only, not against each other.
    boolean dataChanged = false;
    ArrayList<ThemePackageModel> addList = new ArrayList<ThemePackageModel>();
    for (ThemePackageModel themePackage : themePackages) {
      boolean found = false;
      for (ThemePackageModel current : this.themePackages) {
        if (current.getThemeID().compareTo(themePackage.getThemeID()) == 0) {
          found = true;
          break;
        }
      }
      if (!found) {
        addList.add(themePackage);
      }
    }
    if (!addList.isEmpty()) {
      this.themePackages.addAll(addList);
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
      if (pagerAdapter != null) {
        pagerAdapter.notifyDataSetChanged();
      }
      dataChanged = true;
    }
    return dataChanged;
  }

  /**
   * onItemSelected posts scrollCheckTask at most once while postPending is set, and later
   * selections only update pendingPosition, the grid position to check.
   */
  boolean postPending = false;
  int pendingPosition = -1;
  Runnable scrollCheckTask = new GridSelectionRestorer(this);

  public final void updateNetworkHint() {
    // Once the fragment is detached, getActivity can be null, so nothing is done.
    if (!isAdded()) {
      return;
    }
    ConnectivityManager cm = (ConnectivityManager) getActivity()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo mobileInfo = cm
        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    // The network counts as available if Wi-Fi or mobile is connected or connecting.
    boolean networkAvailable = (wifiInfo != null && wifiInfo
        .isConnectedOrConnecting())
        || (mobileInfo != null && mobileInfo.isConnectedOrConnecting());
    // With themes shown, the bar slides in with a disconnected or unstable message. With none, the
    // full-area hint shows the error icon, text and retry, and hides the spinner.
    if (!themePackages.isEmpty()) {
      // The slide-in restarts if the bar is hidden or still has an earlier animation attached.
      if (networkHint.getVisibility() == View.INVISIBLE
          || networkHint.getAnimation() != null) {
        networkHint.clearAnimation();

        Animation slideUp = AnimationUtils.loadAnimation(getActivity(),
            R.anim.slide_down);
        slideUp.setDuration(300);
        slideUp.setAnimationListener(new EmptyAnimationListener(this));

        networkHint.setVisibility(View.VISIBLE);
        networkHint.startAnimation(slideUp);
      }

      emptyHint.setVisibility(View.INVISIBLE);

      if (!networkAvailable) {
        networkHintText.setText(R.string.network_hint_bar_disconnect);
      } else {
        networkHintText.setText(R.string.network_hint_bar_unstable);
      }
    } else {
      networkHint.setVisibility(View.INVISIBLE);
      emptyHint.setVisibility(View.VISIBLE);
      emptyHintText.setVisibility(View.VISIBLE);
      emptyRetryView.setVisibility(View.VISIBLE);
      errorView.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.INVISIBLE);

      if (!networkAvailable) {
        emptyHintText.setText(R.string.network_hint_center_disconnect);
      } else {
        emptyHintText.setText(R.string.network_hint_center_unstable);
      }
    }
  }

  public final void hideNetworkHint() {
    // Only a visible bar is animated out; the full-area hint is hidden at once.
    if (networkHint.getVisibility() == View.VISIBLE) {
      networkHint.clearAnimation();

      Animation fadeOut = AnimationUtils.loadAnimation(getActivity(),
          R.anim.slide_up);
      fadeOut.setDuration(300);
      fadeOut.setAnimationListener(new HideOnAnimationEndListener(this));

      networkHint.startAnimation(fadeOut);
    }
    emptyHint.setVisibility(View.INVISIBLE);
  }

  @Override
  protected final void onItemSelected(int position) {
    // The next page is fetched when fewer than 3 themes remain after the selected one: with 40
    // themes, selecting 38 gives 2 and loads more.
    if (themePackages.size() - position < 3) {
      loadMoreThemes();
    }
    if (host != null) {
      if (host.getPagerFragment() != null) {
        host.getPagerFragment().loadThemes();
      }
    }
    if (this.gridView != null) {
      // Grid positions count the header row's cells, which come before the first theme. The grid
      // wraps the adapter only when it has a header.
      int gridPosition = position
          + (gridView.getAdapter() != adapter ? gridView.getNumColumns() : 0);
      // If the matching cell is off screen, a check is posted after 10 ms. If it is on screen, any
      // pending check is cancelled.
      if (gridPosition < this.gridView.getFirstVisiblePosition()
          || gridPosition > this.gridView.getLastVisiblePosition()) {
        if (!postPending) {
          postPending = true;
          OnlyApplication.getInstance().getMainHandler().postDelayed(
              scrollCheckTask, 10);
        }
        pendingPosition = gridPosition;
      } else {
        OnlyApplication.getInstance().getMainHandler().removeCallbacks(
            scrollCheckTask);
        postPending = false;
      }
    }
  }

  @Override
  public final void onRefreshStart() {
    // The background turns gray during a refresh and white again in onRefreshEnd.
    rootView.setBackgroundColor(Color.parseColor("#E6E6E6"));
  }

  @Override
  public final void onRefreshEnd() {
    rootView.setBackgroundColor(Color.WHITE);
  }

  protected void onInitData() {

  }

  /**
   * Every thumbnail animates in by column until one past position 8 has loaded; after that only
   * items near the bottom of the visible range do.
   */
  private boolean animateFirstLoad = true;
  int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

  @Override
  public final void onImageLoaded(ImageView imageView, String url, Bitmap bitmap) {
    if (imageView != null) {
      BitmapDrawable bd = new BitmapDrawable(bitmap);
      bd.setFilterBitmap(true);
      imageView.setImageDrawable(bd);
      final ThemeIdHolder holder = (ThemeIdHolder) imageView.getTag();
      if (holder != null && gridView != null) {
        // The holder keeps the url of the loaded image in themeId.
        holder.themeId = url;
        Animation anim = null;
        if (animateFirstLoad
            || holder.position >= gridView.getLastVisiblePosition() - 2) {
          if (holder.position > 8) {
            animateFirstLoad = false;
          }
          switch (holder.position % 3) {
            case 0:
              anim = AnimationUtils.loadAnimation(imageView.getContext(),
                  R.anim.theme_thumb_show_left);
              break;
            case 1:
              anim = AnimationUtils.loadAnimation(imageView.getContext(),
                  R.anim.theme_thumb_show_center);
              break;
            case 2:
              anim = AnimationUtils.loadAnimation(imageView.getContext(),
                  R.anim.theme_thumb_show_right);
              break;
          }
        } else {
          anim = AnimationUtils.loadAnimation(imageView.getContext(),
              R.anim.theme_thumb_show_normal);
        }
        imageView.startAnimation(anim);
      }
    }
  }

  protected void onBindExtras() {

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // The reported theme and the pager page both use the grid's click position as the index into
    // themePackages.
    ThemeEventReporter.getInstance().reportThemeView(getActivity(),
        themePackages.get(position).getThemeID());

    final Object tag = view.getTag();
    if (tag instanceof ThemeItemViewHolder) {
      ThemeItemViewHolder vh = (ThemeItemViewHolder) tag;
      vh.itemView.showClickEffect();
    }
    this.switchPage(position);
  }
}
