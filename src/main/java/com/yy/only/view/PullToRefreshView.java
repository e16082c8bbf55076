/*
 * Adds a header above and a footer below a list or scroll view child, and reveals them by changing
 * the header's top margin as the user drags past the content's top or bottom edge.
 * onInterceptTouchEvent decides when a vertical drag at an edge belongs to this layout and records
 * pullDirection. onTouchEvent then moves the margin through calculateMargin, updates the header
 * and footer states and labels, and on release either starts a refresh or snaps back. Header
 * state, footer state, lastTouchY and the header's layout params are shared by these methods.
 * After a refresh has started, onRefreshComplete hides the header again.
 */
package com.yy.only.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.only.beauty2.R;

public class PullToRefreshView extends LinearLayout {

    /**
     * Header states; the footer constants below reuse the same numbers, but each set is only
     * compared against its own field (headerState or footerState).
     */
    private static final int STATE_PULL_TO_REFRESH = 2;
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    private static final int STATE_REFRESHING = 4;

    private static final int STATE_PULL_TO_LOAD = 2;
    private static final int STATE_RELEASE_TO_LOAD = 3;
    private static final int STATE_LOADING = 4;

    /**
     * Values of pullDirection, set in onInterceptTouchEvent and read by onTouchEvent and
     * calculateMargin; the field starts at 0, which equals PULL_UP.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 0;

    /**
     * Fraction of finger movement applied to the header margin, so the header moves slower than
     * the finger.
     */
    private static final float RATIO_SCALE = 0.3f;
    /**
     * Minimum vertical drag in pixels, measured from the down point, before a drag is intercepted.
     */
    private static final int TOUCH_SLOP = 10;

    private HeaderRefreshListener headerListener;
    private FooterRefreshListener footerListener;
    private boolean refreshing = false;
    /**
     * Raw screen Y; set on ACTION_DOWN in onInterceptTouchEvent and after each move in
     * onTouchEvent.
     */
    private int lastTouchY;

    private TextView headerText;
    private LockLoadingView loadingView;

    private TextView footerText;

    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;

    private LayoutInflater inflater;
    private View header;
    /**
     * Measured once; -headerHeight is the resting top margin that keeps the header hidden above
     * the content.
     */
    private int headerHeight;
    private int headerState;
    private View footer;
    private int footerHeight;
    private int footerState;

    private ScrollView scrollView;
    private AdapterView<?> adapterView;
    private boolean topLocked = false;
    private boolean bottomLocked = false;

    private int pullDirection;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // init flip animation
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        // init reverse flip animation
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);

        // init header view
        inflater = LayoutInflater.from(getContext());
        // Inflating with this layout as parent but without attaching gives the header layout
        // params from its layout root.
        header = inflater.inflate(R.layout.refresh_header, this, false);
        headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        loadingView = (LockLoadingView) header.findViewById(R.id.pull_to_refresh_header_loadingview);

        // The header is not laid out yet, so it is measured by hand to learn its height for the
        // negative margin.
        measureView(header);
        headerHeight = header.getMeasuredHeight();

        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        // Added in the constructor, before any XML children, so the header becomes child 0.
        addView(header, params);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init footer view
        footer = inflater.inflate(R.layout.refresh_footer, this, false);
        footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);

        measureView(footer);
        footerHeight = footer.getMeasuredHeight();

        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, footerHeight);
        // The footer has no negative margin; it comes into view when the header margin drops below
        // -headerHeight and pulls everything above it upward.
        addView(footer, params);

        // Must run after the footer is added, because the scan below skips the last child.
        findContentViews();

    }

    /**
     * Requires header, content and footer (at least three children) and scans every child except
     * the last; if several children of one kind exist, the last one found is kept.
     */
    private void findContentViews() {
        int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        for (int i = 0; i < count - 1; i++) {
            final View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;

            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;

            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Measures a view that has no parent layout pass yet, so its natural height is known.
     */
    private static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is not constrained by any
        // real parent.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive layout height is measured exactly; MATCH_PARENT or WRAP_CONTENT
        // (negative values) fall back to UNSPECIFIED so the content decides.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean interception = false;
                // Measured from the down point, since lastTouchY is not updated on moves here, so
                // the slop check uses the total drag.
                int delta = y - lastTouchY;
                // While a refresh or load is in progress, nothing is intercepted and the child
                // keeps the drag.
                if (headerState == PullToRefreshView.STATE_REFRESHING
                        || footerState == PullToRefreshView.STATE_LOADING)
                    break;
                if (adapterView != null) {
                    // adapter和listview类似的adapterView
                    if (delta > 0) {
                        // 向下拉
                        View child = adapterView.getChildAt(0);
                        if (child == null) {
                            // 如果adapterView中没有数据,不拦截
                            break;
                        }
                        // The list is at its top when position 0 is the first visible item and its
                        // top edge sits at 0.
                        if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                            pullDirection = PULL_DOWN;
                            interception = true;
                        } else {
                            int top = child.getTop();
                            int padding = adapterView.getPaddingTop();
                            // Also counts as the top when the first item sits within 15 px of the
                            // list's top padding; e.g. padding 10 and child top 12 gives |2| <=
                            // 15.
                            if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 15) {
                                pullDirection = PULL_DOWN;
                                interception = true;
                            }
                        }
                    } else if (delta < 0) {
                        // 向上拉
                        View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                        if (lastChild == null) {
                            // 如果adapterView中没有数据,不拦截
                            break;
                        }
                        // 最后一个子view的Bottom小于父View的高度说明adapterView的数据没有填满父view,
                        // 等于父View的高度说明adapterView填充满了父view
                        if (lastChild.getBottom() <= getHeight()
                                && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                            pullDirection = PULL_UP;
                            interception = true;
                        }
                    }
                }
                // The scroll view is checked only when the adapter view did not already claim the
                // drag.
                if (!interception && scrollView != null) {
                    View scrollViewChild = scrollView.getChildAt(0);
                    if (delta > 0 && scrollView.getScrollY() == 0) {
                        pullDirection = PULL_DOWN;
                        interception = true;
                    } else if (delta < 0
                            && (scrollViewChild.getMeasuredHeight() <= getHeight() + scrollView.getScrollY())) {
                        pullDirection = PULL_UP;
                        interception = true;
                    }
                }
                // Returning true routes the rest of the gesture to onTouchEvent; a 6 px drag is
                // not intercepted yet, but a 10 px drag is.
                if (interception && !refreshing && Math.abs(delta) >= TOUCH_SLOP)
                    return true;
                break;
            default:
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing is true, every event is consumed and ignored.
        if (refreshing)
            return true;
        final int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent已经记录
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the header margin alone decides the outcome; a margin >= 0 means the
                // header is fully in view.
                final int margin = ((LayoutParams) header.getLayoutParams()).topMargin;
                if (pullDirection == PULL_DOWN) {
                    // With pull-down disabled, the release returns without changing the margin.
                    if (topLocked)
                        return true;
                    if (margin >= 0) {
                        startRefresh();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullDirection == PULL_UP) {
                    if (bottomLocked)
                        return true;
                    // The footer is fully revealed once the margin reaches -(headerHeight +
                    // footerHeight); e.g. header 60 and footer 50 need a margin of -110 or lower,
                    // and the margin is then pinned at -110 so the footer stays visible.
                    if (Math.abs(margin) >= headerHeight + footerHeight) {// 拉到设置的高度
                        footerState = STATE_LOADING;
                        setHeaderTopMargin(-(headerHeight + footerHeight));
                        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
                        footerText.setVisibility(View.VISIBLE);
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY is updated after each move, so this is the step since the previous
                // move; the first move after interception also includes the distance covered
                // before the slop was passed.
                int deltaY = y - lastTouchY;
                if (pullDirection == PULL_DOWN) {
                    if (topLocked)
                        return true;
                    int topMargin = calculateMargin(deltaY);
                    // The label changes only when the margin crosses 0; margins between
                    // -headerHeight and 0 show the pull label.
                    if (topMargin >= 0 && headerState != STATE_RELEASE_TO_REFRESH) {
                        headerText.setText(R.string.pull_to_refresh_release_label);
                        headerState = STATE_RELEASE_TO_REFRESH;
                    } else if (topMargin < 0 && topMargin > -headerHeight) {// 拖动时没有释放
                        headerText.setText(R.string.pull_to_refresh_pull_label);
                        headerState = STATE_PULL_TO_REFRESH;
                    }
                    // Called on every move of a pull-down, not once per gesture.
                    if (headerListener != null) {
                        headerListener.onRefreshStart();
                    }
                } else if (pullDirection == PULL_UP) {
                    if (bottomLocked)
                        return true;
                    int bottomMargin = calculateMargin(deltaY);
                    if (Math.abs(bottomMargin) >= headerHeight + footerHeight && footerState != STATE_RELEASE_TO_LOAD) {
                        footerState = STATE_RELEASE_TO_LOAD;
                    } else if (Math.abs(bottomMargin) < headerHeight + footerHeight) {
                        footerState = STATE_PULL_TO_LOAD;
                    }
                    // Called on every move of a pull-up.
                    if (footerListener != null) {
                        footerListener.onRefreshEnd();
                    }
                }
                lastTouchY = y;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the header margin by deltaY * 0.3, rounded away from the old margin so a slow drag
     * still moves it. For example, -60 with a 20 px drag
     * becomes -54. A pull-up moving down inside the header range, or a pull-down moving up at or
     * below the resting margin, leaves the margin unchanged. This keeps a drag from crossing back
     * past the hidden position.
     */
    private int calculateMargin(int deltaY) {
        LayoutParams layoutParams = (LayoutParams) header.getLayoutParams();
        float topMargin = layoutParams.topMargin + deltaY * RATIO_SCALE;
        if (deltaY > 0 && pullDirection == PULL_UP && Math.abs(layoutParams.topMargin) <= headerHeight) {
            return layoutParams.topMargin;
        }
        if (deltaY < 0 && pullDirection == PULL_DOWN && Math.abs(layoutParams.topMargin) >= headerHeight) {
            return layoutParams.topMargin;
        }
        layoutParams.topMargin = (int) (deltaY < 0 ? Math.floor(topMargin) : Math.ceil(topMargin));
        // Setting the params triggers a relayout, so the header, the content and the footer shift
        // together.
        header.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;
    }

    /**
     * Shows the header fully with margin 0 and notifies onRefresh; the header stays shown until
     * onRefreshComplete is called.
     */
    public final void startRefresh() {
        headerState = STATE_REFRESHING;
        setHeaderTopMargin(0);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        loadingView.setVisibility(View.VISIBLE);
        if (headerListener != null) {
            headerListener.onRefresh();
        }
    }

    /**
     * True from startRefresh until onRefreshComplete, which resets headerState.
     */
    public final boolean isRefreshing() {
        return headerState == STATE_REFRESHING;
    }

    /**
     * This margin is the single value that positions the header, the content and the footer.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams layoutParams = (LayoutParams) header.getLayoutParams();
        layoutParams.topMargin = topMargin;
        header.setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Returns the header to its hidden resting margin and resets its label, spinner and state.
     */
    public final void onRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        loadingView.setVisibility(View.GONE);
        headerState = STATE_PULL_TO_REFRESH;
    }

    /**
     * The lock is checked in onTouchEvent: the drag is still intercepted, but it is consumed
     * without moving the header.
     */
    public final void disablePullDown() {
        topLocked = true;
    }

    public final void disablePullUp() {
        bottomLocked = true;
    }

    public final void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        headerListener = listener;
    }

    public final void setOnFooterRefreshListener(FooterRefreshListener listener) {
        footerListener = listener;
    }

}
