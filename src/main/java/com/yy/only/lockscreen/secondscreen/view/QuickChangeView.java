/*
 * Full-screen pager for browsing and applying themes. ThemeLoader supplies the theme list and
 * calls onThemesChanged, which creates or refreshes the pager adapter and hides the loading
 * overlay once themes exist. Selecting a page prefetches more themes near the end of the list and,
 * once scrolling settles on a new theme, passes the current position to the loader. Page views
 * come from createPageView and are kept in a small most-recently-used cache keyed by theme id.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.account.AccountManager;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lockscreen.secondscreen.feed.ThemeLoadCallback;
import com.yy.only.lockscreen.secondscreen.feed.ThemeLoader;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.ImageLoader;
import com.yy.only.view.FitScaleImageView;
import com.yy.only.view.LockLoadingView;
import com.yy.only.view.ScrollableViewPager;

import java.util.LinkedList;

public class QuickChangeView extends RelativeLayout implements ViewPager.OnPageChangeListener, ThemeLoadCallback
{

	private RelativeLayout loadingOverlay;

	/**
	 * Up to four inflated pages, oldest first; a lookup moves its hit to the end and a new page
	 * evicts the head.
	 */
	private LinkedList<ToolItem> recentViews;

	ThemeSelectListener pageBridge;

	private ScrollableViewPager viewPager;

	private QuickChangePagerAdapter adapter;

	private boolean loaded = false;

	private ImageLoader thumbLoader;

	/**
	 * Id of the last selected theme, compared in onPageSelected to detect a real change of theme.
	 */
	private String currentThemeId = "";

	/**
	 * Set when a page with a different theme is selected, cleared once the pager goes idle and the
	 * loader has been told.
	 */
	private boolean themeChanged = false;

	ThemeLoader themeSource;

	public QuickChangeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	public QuickChangeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int pos)
	{
		// request more themes when close to the end of the loaded list
		if (themeSource.getThemeCount() - pos <= 15)
		{
			// With 40 themes loaded, selecting position 25 leaves 15 and triggers a request;
			// position 24 leaves 16 and does not.
			themeSource.requestThemes();
		}

		MobclickAgent.onEvent(OnlyApplication.getInstance(),
				"quick_change_viewpager_scroll_left_count");

		String themeId = themeSource.getThemes().get(pos).getThemeID();
		if (!currentThemeId.equals(themeId))
		{
			currentThemeId = themeId;
			themeChanged = true;
		}
		// mark the page of the theme as recently used
		getCachedView(themeSource.getThemes().get(pos).getThemeID());
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// The loader call waits for the idle state and then runs at most once per theme change,
		// using the pager's current item.
		if (state == ViewPager.SCROLL_STATE_IDLE)
		{
			if (themeChanged)
			{
				themeChanged = false;
				int selected = viewPager.getCurrentItem();
				themeSource.discardThemes(selected);
			}
		}
	}

	/**
	 * Linear scan of the cache by theme id; a hit is moved to the tail as most recent, while a
	 * miss returns null and leaves the order unchanged.
	 */
	private View getCachedView(String label)
	{
		ToolItem cached = null;
		for (ToolItem item : recentViews)
		{
			if (item.label.equals(label))
			{
				cached = item;
				break;
			}
		}
		if (cached != null)
		{
			recentViews.remove(cached);
			recentViews.addLast(cached);
		}
		return cached == null ? null : cached.view;
	}

	/**
	 * Returns null for a position beyond the loaded themes. Otherwise it reuses the cached page
	 * for the theme, or inflates a new one whose thumbnail is fitted to the screen's aspect ratio,
	 * whose like button reflects the pending collection sync, and whose like and apply buttons are
	 * bound to this theme.
	 */
	protected final View createPageView(int position)
	{
		View pageView;
		if (position < themeSource.getThemeCount())
		{
			ThemePackageModel model = themeSource.getThemes().get(position);
			String id = model.getThemeID();
			pageView = getCachedView(id);
			if (pageView == null)
			{
				ViewGroup page = (ViewGroup) LayoutInflater.from(getContext()).inflate(
						R.layout.quick_change_pager_item, null);

				FitScaleImageView image = (FitScaleImageView) page
						.findViewById(R.id.large_thumbnail);

				image.enablePaddingAdjust();
				image.setAspectRatio(DisplayUtils.getScreenWidth(),
						DisplayUtils.getScreenHeight());

				final View loading = page.findViewById(R.id.thumbnail_loading);

				// The image source is the theme's thumbnail URL, or its local snapshot path when
				// the URL is empty; the snapshot path is also passed, with a BlurImageTask for
				// this page.
				thumbLoader.display(image, loading, TextUtils.isEmpty(model.getThumbUrl()) ? AppStorage
						.getSnapshotPath(model.getThemeID()) : model.getThumbUrl(), AppStorage
						.getSnapshotPath(model.getThemeID()), 
				        new BlurImageTask(this,image, id, page), true);

				ImageView collectView = (ImageView) page.findViewById(R.id.like_btn);
				if (AccountManager.getInstance().getPendingCollectionSync().containsTheme(model.getThemeID()))
				{
					collectView.setSelected(true);
				}
				else
				{
					collectView.setSelected(false);
				}
				// bind operation
				collectView.setOnClickListener(new CollectClickListener(this, collectView, model));

				ImageView applyView = (ImageView) page.findViewById(R.id.apply_btn);
				applyView.setOnClickListener(new ChangeClickListener(this, model));

				// save to recent
				ToolItem toolitem = new ToolItem();
				toolitem.label = id;
				toolitem.view = page;
				// Capped at four pages: with A, B, C and D cached, adding E drops A, the least
				// recently used.
				if (recentViews.size() >= 4)
				{
					recentViews.removeFirst();
				}
				recentViews.addLast(toolitem);

				pageView = page;
			}
		}
		else
		{
			pageView = null;
		}
		return pageView;
	}

	@Override
	public final void onThemesChanged()
	{
		// The adapter is created on the first change and only notified on later ones.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter = new QuickChangePagerAdapter(this);
			viewPager.setAdapter(adapter);
		}
		if (themeSource.getThemeCount() > 0)
		{
			loadingOverlay.setVisibility(View.INVISIBLE);
		}
		// Every change, including a newly appended batch, puts the pager back on page 0 without
		// animation.
		viewPager.setCurrentItem(0, false);
	}

	private void initViews()
	{
		// In the layout editor nothing is built, so every field stays null.
		if (!isInEditMode())
		{
			setBackgroundColor(Color.WHITE);
			recentViews = new LinkedList<ToolItem>();

			themeSource = new ThemeLoader();
			themeSource.setListener(this);
			// The first page of themes; later ones follow as pages are selected or discarded.
			themeSource.requestThemes();

			viewPager = new ScrollableViewPager(getContext());
			viewPager.setOnPageChangeListener(this);
			addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			// Added after the pager, so the overlay draws above it until onThemesChanged hides it.
			loadingOverlay = new RelativeLayout(getContext());
			addView(loadingOverlay, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			ImageView background = new ImageView(getContext());
			background.setScaleType(ImageView.ScaleType.FIT_XY);
			loadingOverlay.addView(background, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			LockLoadingView loadView = new LockLoadingView(getContext());
			int size = getContext().getResources().getDimensionPixelSize(R.dimen.lock_loading_view_defult_size);
			LayoutParams loadParams = new LayoutParams(size,
					size);
			loadParams.addRule(CENTER_IN_PARENT);
			loadingOverlay.addView(loadView, loadParams);

			thumbLoader = new ImageLoader();
		}
	}
}
