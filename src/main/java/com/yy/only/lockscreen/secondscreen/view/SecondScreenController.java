/*
 * Drives the lock screen's bottom tool panel. It hides the panel below the screen with a negative
 * bottom margin and lets the user drag it up from a strip at the bottom edge, or down from above
 * the quick change area. On release it animates the panel to fully shown or hidden. handleTouch
 * must receive the host's touch events; it feeds the gesture detector, moves panelParams and, on
 * ACTION_UP, picks a target for animateTo. Helper listeners share its package-private state:
 * DragAnimatorUpdater writes panelParams, StateAnimatorListener commits expanded when a slide
 * ends, and ExpandAnimatorUpdater and ResetLayoutListener run the simple-mode shrink and its
 * reset.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LockScreenManager;

public final class SecondScreenController implements ThemeSelectListener {

	private Context context;
	private ToolPanel panel;
	private View arrow;

	RelativeLayout quickChangeContainer;
	RelativeLayout toolsContainer;

	private GestureDetector gestureDetector;
	private PanelGestureListener gestureListener;

	private VelocityTracker velocityTracker;

	/**
	 * Upward or downward drag distance beyond which a drag on the hidden panel marks touchMoved.
	 */
	private static final int flingSlop = DisplayUtils.dpToPx(20.0F);
	/**
	 * Height of the bottom strip where a drag on the hidden panel may start.
	 */
	private static final int tapSlop = DisplayUtils.dpToPx(50.0F);

	private int maxBottomMargin = 0;
	/**
	 * Negative measured panel height. bottomMargin stays between this value (hidden) and
	 * maxBottomMargin, 0 (fully shown).
	 */
	private int hiddenMargin;
	private int screenHeight;
	private int toolHeight = 0;
	private int containerHeight = 0;

	// touch listener stuff
	private float downY;
	private float moveY;
	private float upY;

	/**
	 * is the panel expanded show selector
	 */
	boolean expanded;

	/**
	 * is the panel shrunk to simple mode
	 */
	boolean simpleMode;

	// touch moved
	private boolean touchMoved;

	/**
	 * Shared with DragAnimatorUpdater, which writes each animated margin into it.
	 */
	RelativeLayout.LayoutParams panelParams;
	/**
	 * Read by ExpandAnimatorUpdater for its progress.
	 */
	ValueAnimator simpleAnimator;
	private ValueAnimator slideAnimator;

	/**
	 * Gets progress from applyParams, where 100 means hidden and 0 shown, and from the simple-mode
	 * animation.
	 */
	ProgressListener listener;

	SecondScreenController(Context context, ToolPanel panel) {
		this.panel = panel;
		this.context = context;
		screenHeight = DisplayUtils.getScreenHeight();
		// Measured with UNSPECIFIED specs so the height exists before any layout pass;
		// hiddenMargin depends on it.
		this.panel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		hiddenMargin = -panel.getMeasuredHeight();
		maxBottomMargin = 0;

		panelParams = (RelativeLayout.LayoutParams) panel.getLayoutParams();

		// Needs panelParams and hiddenMargin, so it must follow both assignments.
		hidePanel();
		resetState();

		arrow = panel.findViewById(R.id.arrow);
		arrow.setOnClickListener(new ArrowClickListener(this));
		quickChangeContainer = (RelativeLayout) panel.findViewById(R.id.quick_change_container);
		((QuickChangeView) panel.findViewById(R.id.quick_change_view)).pageBridge = this;
		toolsContainer = (RelativeLayout) panel.findViewById(R.id.tools);

		// get view's height
		toolHeight = context.getResources().getDimensionPixelSize(R.dimen.tool_panel_default_height);
		containerHeight = context.getResources().getDimensionPixelSize(R.dimen.quick_change_container_default_height);

		// tool's container consumes all touches
		toolsContainer.setOnTouchListener(new PanelTouchListener(this));

		gestureListener = new PanelGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	/**
	 * animateTo and showSimpleMode return early while either animation runs, so a second one
	 * cannot fight the first over margins.
	 */
	private boolean isAnimating() {
		boolean simpleAnimating = simpleAnimator != null && simpleAnimator.isRunning();
		boolean slideAnimating = slideAnimator != null && slideAnimator.isRunning();
		return simpleAnimating || slideAnimating;
	}

	/**
	 * Returns the panel to its default layout: it stops the shrink, clears simple mode, rebuilds
	 * both containers' params and hides the panel. It runs when the shrink ends and before a theme
	 * is applied.
	 */
	public void restoreLayout() {
		if (simpleAnimator != null) {
			simpleAnimator.cancel();
		}
		resetState();

		// reset quick change container
		RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				context.getResources().getDimensionPixelSize(R.dimen.quick_change_container_default_height));
		containerLayout.leftMargin = DisplayUtils.dpToPx(10.0F);
		containerLayout.rightMargin = containerLayout.leftMargin;
		containerLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		containerLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		containerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		quickChangeContainer.setLayoutParams(containerLayout);

		// reset tools layout
		RelativeLayout.LayoutParams toolsLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(R.dimen.tool_panel_default_height));
		toolsLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		toolsContainer.setLayoutParams(toolsLayout);

		// hide panel
		hidePanel();
	}

	/**
	 * The slide is cancelled first so a running update cannot overwrite the hidden margin
	 * afterwards.
	 */
	private void hidePanel() {

		if (slideAnimator != null) {
			slideAnimator.cancel();
		}
		panelParams.bottomMargin = hiddenMargin;
		setExpanded(false);
		applyParams(panelParams);
	}

	/**
	 * Returns false when the touch is not a panel drag, letting the host handle it.
	 */
	public boolean handleTouch(MotionEvent event) {
		boolean handled = true;
		// Every event reaches the gesture detector first, so flings are seen even when the drag is
		// refused.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchMoved = false;
			downY = event.getRawY();
			// canDrag reads the downY just stored, so this order matters.
			if (canDrag()) {
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(event);
			} else
				handled = false;
			break;
		case MotionEvent.ACTION_UP:
			touchMoved = false;
			if (canDrag()) {
				upY = event.getRawY();
				// Releases on the tools area while expanded, or above the bottom strip while
				// hidden, are left to other views.
				if ((expanded && downY > (screenHeight - toolHeight)) || (!expanded && downY < (screenHeight - tapSlop))) {
					return false;
				}

				// if down in quick change container, don't collapse
				if (expanded) {
					// The quick change band lies between screenHeight minus containerHeight and
					// screenHeight minus toolHeight. A press and release both inside it are taps
					// on themes and leave the panel open.
					boolean downInQuickChange = downY >= (screenHeight - containerHeight)
							&& downY <= (screenHeight - toolHeight);
					boolean upInQuickChange = upY >= (screenHeight - containerHeight) && upY <= (screenHeight - toolHeight);
					if (downInQuickChange && upInQuickChange) {
						break;
					}
				}

				// While expanded, a release that moved under 30 px collapses the panel through the
				// final branch; a downward drag collapses it only past the distance or speed threshold.
				if (expanded && !(Math.abs(upY - downY) < 30.0f)) {
					// For example, with hiddenMargin -600, a drag of more than 120 px down, or a
					// downward release faster than 200 px/s, hides the panel; otherwise it springs
					// back open.
					if (!(upY - downY > -hiddenMargin / 5) && !(upY > downY && getVelocityY() > 200)) {
						animateTo(true);
					} else {
						animateTo(false);
					}
				} else if (upY - downY < 0 && !expanded) {
					// With hiddenMargin -600, lifting more than 200 px or releasing faster than
					// 200 px/s opens the panel; otherwise it drops back.
					if ((downY - upY > -hiddenMargin / 3) || getVelocityY() > 200) {
						animateTo(true);
					} else {
						animateTo(false);
					}
					// The tracker is recycled only here, after an upward drag on the hidden panel.
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
				} else {
					animateTo(false);
				}
			} else
				handled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (canDrag()) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				moveY = event.getRawY();
				// Positive for an upward drag. For example, hidden with hiddenMargin -600,
				// dragging up 250 px gives -350.
				int offset = (int) (downY - moveY);
				if (expanded) {
					panelParams.bottomMargin = offset;
				} else {
					panelParams.bottomMargin = hiddenMargin + offset;
				}
				// Clamps the margin so the panel never goes below hidden or above fully shown.
				if (panelParams.bottomMargin < hiddenMargin) {
					panelParams.bottomMargin = hiddenMargin;
				} else if (panelParams.bottomMargin > maxBottomMargin) {
					panelParams.bottomMargin = maxBottomMargin;
				}
				applyParams(panelParams);
				// Only drags on the hidden panel set touchMoved, and only past flingSlop.
				if (!expanded && Math.abs(offset) > flingSlop) {
					touchMoved = true;
				}
			} else {
				handled = false;
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Slides bottomMargin to shown or hidden at a speed set by the panel height. The new expanded
	 * state is committed only when the slide ends.
	 */
	private void animateTo(final boolean expand) {
		if (isAnimating())
			return;
		int source = panelParams.bottomMargin;
		int dest = expand ? maxBottomMargin : hiddenMargin;
		slideAnimator = ValueAnimator.ofInt(source, dest);
		final float targetVelocity = 0.4f;
		int height = Math.abs(hiddenMargin);
		int velocity = (int) (height / targetVelocity);
		// The speed is the panel height per 0.4 s. For example, a 600 px height gives 1500 px/s,
		// so a 300 px slide lasts 200 ms and a full one 400 ms.
		int duration = Math.abs(source - dest) * 1000 / velocity;
		slideAnimator.setDuration(duration);
		slideAnimator.addUpdateListener(new DragAnimatorUpdater(this));
		slideAnimator.addListener(new StateAnimatorListener(this, expand));
		slideAnimator.start();
	}

	public void collapse() {
		animateTo(false);
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * When simpleMode is set, shrinks the panel over 400 ms and then restores the default layout.
	 * Otherwise it only collapses an expanded panel.
	 */
	public void showSimpleMode() {
		if (simpleMode) {
			if (!simpleMode || isAnimating()) {
				return;
			}
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			RelativeLayout.LayoutParams toolsLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.tool_panel_default_height));
			toolsLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			int simpleHeight = context.getResources().getDimensionPixelSize(R.dimen.tool_panel_simple_height);
			int quickChangeTop = screenHeight;
			int toolsTopStart = screenHeight - simpleHeight;
			int toolsTopEnd = screenHeight;
			int horizontalMargin = DisplayUtils.dpToPx(10.0F);

			// Runs progress 0 to 100; ResetLayoutListener calls restoreLayout when it ends.
			simpleAnimator = ValueAnimator.ofInt(0, 100);
			simpleAnimator.addUpdateListener(new ExpandAnimatorUpdater(this, layoutparams, horizontalMargin,
					quickChangeTop, simpleHeight, toolsLayout, toolsTopStart, toolsTopEnd));
			simpleAnimator.setDuration(400L);
			simpleAnimator.addListener(new ResetLayoutListener(this));
			simpleAnimator.start();
		} else {
			if (expanded) {
				animateTo(false);
			}
		}
	}

	/**
	 * Simple mode blocks every drag; expanded drags must start above the quick change container
	 * (touches on it and on the tools go to them), hidden ones within tapSlop of the bottom edge.
	 */
	private boolean canDrag() {
		// Simple mode blocks every drag. An expanded drag must start above the quick change
		// container, and a hidden one within tapSlop of the bottom edge.
		return simpleMode ? false : ((expanded && downY < screenHeight - containerHeight) || (!expanded && downY > screenHeight
				- tapSlop));
	}

	public boolean isSimpleMode() {
		return simpleMode;
	}

	private void resetState() {
		simpleMode = false;
		panel.reset();
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Vertical speed in pixels per second, 0 when no tracker exists.
	 */
	private int getVelocityY() {
		// Velocity is computed over 1000 ms, so the value is in pixels per second.
		int absVelocityY = 0;
		if (velocityTracker == null) {
		} else {
			velocityTracker.computeCurrentVelocity(1000);
			int yVelocity = (int) (velocityTracker.getYVelocity());
			absVelocityY = Math.abs(yVelocity);
		}
		return absVelocityY;
	}

	void applyParams(RelativeLayout.LayoutParams bottomParams) {
		panel.setLayoutParams(bottomParams);

		// report progress
		if (listener != null) {
			// Fraction of the hidden distance as a percentage. For example, a margin of -300 with
			// hiddenMargin -600 gives 50; 0 gives 0; -600 gives 100.
			int progress = Math.abs(bottomParams.bottomMargin * 100 / hiddenMargin);
			listener.onProgress(progress);
		}
	}

	@Override
	public void onThemeSelected(ThemePackageModel themeModel) {
		// Restores the layout before unlocking, so the panel is hidden and at its defaults when
		// the theme applies.
		restoreLayout();
		LockScreenManager.getInstance().unlockToApplyTheme(themeModel);
	}

	/**
	 * Only expanding sends the analytics event and hides the hand hint.
	 */
	void setExpanded(boolean expanded) {
		this.expanded = expanded;
		if (expanded) {
			MobclickAgent.onEvent(OnlyApplication.getInstance(), "show_second_screen");
			panel.hideHand();
		}
	}

	/**
	 * True only while a drag on the hidden panel has passed flingSlop; reset on each down and up.
	 */
	public boolean isTouchMoved() {
		return touchMoved;
	}
}
