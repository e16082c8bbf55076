/*
 * Hosts element views, lays each one out around the container's center, and turns touches into
 * calls on a Client. In NORMAL_MODE each down is offered to the children's element touch handlers
 * from the topmost down, and the first one that accepts gets the rest of that gesture. In any
 * other mode every event goes through handleMotionEvent. A down there hit-tests the touched view
 * and may capture it, then either starts a one-finger rotate/scale around the view's center or
 * posts a delayed long-press message. Moves past the slop become translation or two-finger scale
 * and rotation, and an up without movement becomes a click. A Scroller, first created by
 * scrollToFitElementViewInViewport, drives vertical scrolling, and computeScroll tells the client
 * when a scroll stops.
 */
package com.yy.only.diy;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ElementViewContainer extends ViewGroup implements Handler.Callback {
    /**
     * IDLE covers taps, drags and two-finger gestures; the rotation flow is entered only when a
     * down on a captured view hits its ROTATE_AND_SCALE area.
     */
    private enum ActionState {
        IDLE, SINGLE_POINT_ROTATION_OR_ZOOM_FLOW,
    }

    /**
     * The container never changes a view's transform itself; it passes deltas, scale factors and
     * degrees to the client, which applies them.
     */
    public interface Client {
        boolean onInterceptTouchEvent(ElementView view, float x, float y);

        boolean shouldForwardTouchEventToCapturedElement(ElementView view);

        void onClickElementView(ElementView view);

        boolean canCaptureElementView(ElementView view);

        void onCaptureElementView(ElementView view);

        void translateElementView(ElementView view, float deltaX, float deltaY);

        void scaleElementView(ElementView view, float scaleX, float scaleY);

        void rotateElementView(ElementView view, float degrees);

        void onEnterRotateOnElementView(ElementView view);

        void onExitRotateOnElementView(ElementView view);

        void didPerformMoveActionOnElementView(ElementView view);

        ElementView getSelectedElementView();

        void onLongPressElementView(ElementView view);

        boolean ignoreTouchEventOnElementView(ElementView view);

        void onRemoveElementView(ElementView view);

        void onScrollStopped();
    }

    /**
     * Offered each down in normal mode; returning true claims the gesture, and every later event
     * of it reaches the same method through onTouchEvent.
     */
    public interface TouchEventHandler {
        public boolean onInterceptTouchEvent(MotionEvent event);
    }

    public static final int NORMAL_MODE = 0;
    public static final int EDITION_MODE = 1;
    private static final int LONG_PRESS_MSG = 1;
    /**
     * Distance in pixels the first pointer must travel from its down point before a drag counts;
     * compared as a squared distance.
     */
    private static final float MOTION_SLOP = 5f;
    /**
     * Delay in milliseconds before a press on a captured view's content area becomes a long press.
     */
    private static final int LONG_PRESS_DELAY = 800;
    private int mMode = NORMAL_MODE;
    private Scroller mScroller;
    /**
     * Set when a scroll starts and cleared by computeScroll once the scroller finishes, so
     * onScrollStopped fires once per scroll.
     */
    private boolean mScrollActive;

    private Handler mHandler;

    private ActionState mState;
    private Client mClient;
    /**
     * Scratch matrix and point reused by hit testing and event forwarding so no objects are
     * allocated per event.
     */
    private Matrix mTmpInvertMatrix = new Matrix();
    private float[] mTmpPos = new float[2];

    /**
     * Indexed by pointer id, not pointer index; null until a position is first saved, then grown
     * by ensureMotionHistorySizeForId.
     */
    private float[] mInitialMotionX;
    private float[] mInitialMotionY;
    private float[] mLastMotionX;
    private float[] mLastMotionY;

    /**
     * The handler that claimed the current normal-mode gesture, or null when none did.
     */
    private TouchEventHandler mCurrentTouchEventHandlers;
    private ElementView.HitTestResult mHitTestResult;
    private ElementView mPressedView;
    /**
     * The pressed view, once the client allows capture; it is the only view that gets translate,
     * scale and rotate calls.
     */
    private ElementView mCapturedView;
    /**
     * Captured view's center in container coordinates, computed once at down and used as the fixed
     * pivot of one-finger rotation.
     */
    private float mCapturedViewCenterX;
    private float mCapturedViewCenterY;
    /**
     * Set once the first pointer leaves the slop; it suppresses the click, cancels the long press
     * and stops event forwarding.
     */
    private boolean mMoveActionConfirmed;
    private boolean mLongPressed;
    /**
     * When true, the client owns the gesture and up and move are ignored until the next down.
     */
    private boolean mClientInterceptTouchEvent;

    private boolean mForwardTouchEvent;

    /**
     * Handler(Callback) binds to the constructing thread's looper, so the long-press message is
     * delivered to handleMessage on that thread.
     */
    public ElementViewContainer(Context context, Client client) {
        super(context);
        mState = ActionState.IDLE;
        mClient = client;
        mHandler = new Handler(this);
    }

    /**
     * Returning to NORMAL_MODE drops a pending long press and clears gesture state; entering edit
     * mode keeps state, since each edit-mode down resets it anyway.
     */
    public void setMode(int mode) {
        if (mMode != mode) {
            mMode = mode;
            if (mMode == NORMAL_MODE) {
                mHandler.removeMessages(LONG_PRESS_MSG);
                resetMotionState();
            }
        }
    }

    /**
     * Called at each edit-mode down and on return to normal mode; the motion history arrays are
     * zeroed but keep their size.
     */
    private void resetMotionState() {
        mState = ActionState.IDLE;
        mPressedView = null;
        mCapturedView = null;
        mHitTestResult = ElementView.HitTestResult.CONTENT;
        mMoveActionConfirmed = false;
        mLongPressed = false;
        mClientInterceptTouchEvent = false;
        mForwardTouchEvent = false;
        resetMotionHistory();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            layoutChild(getElementViewAt(i));
        }
    }

    /**
     * Puts the child's point (getCenterX, getCenterY) at the container's center shifted by its
     * offsets. Example: container 1080x1920, child 200x100 with center (100,50) and zero offsets
     * gives layout(440, 910, 640, 1010). Null and GONE children are skipped.
     */
    public void layoutChild(ElementView view) {
        int w = getWidth() / 2;
        int h = getHeight() / 2;

        if (view != null && view.getVisibility() != View.GONE) {
            int childw = view.getMeasuredWidth();
            int childh = view.getMeasuredHeight();
            int ox = view.getOffsetH();
            int oy = view.getOffsetV();

            view.layout(w - view.getCenterX() + ox, h - view.getCenterY() + oy, w + childw - view.getCenterX() + ox, h + childh
                    - view.getCenterY() + oy);
        }
    }

    /**
     * A fixed size is exact, MATCH_PARENT takes the parent's size exactly, and any other negative
     * value (such as WRAP_CONTENT) leaves the child unconstrained.
     */
    private int getChildMeasureSpec(int parentSize, int childSize) {
        if (childSize >= 0) {
            return MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        } else if (childSize == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        } else {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
    }

    /**
     * Uses the container's current size, which is 0 before its first layout, so MATCH_PARENT
     * children measure to zero then.
     */
    public void measureChild(ElementView view) {
        measureChild(view, getWidth(), getHeight());
    }

    private void measureChild(ElementView view, int w, int h) {
        LayoutParams lp = view.getLayoutParams();
        int childw = getChildMeasureSpec(w, lp.width);
        int childh = getChildMeasureSpec(h, lp.height);
        view.measure(childw, childh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = this.getChildCount();

        for (int i = 0; i < count; ++i) {
            ElementView view = getElementViewAt(i);
            if (view == null) {
                continue;
            }
            if (view.getVisibility() != GONE) {
                measureChild(view, width, height);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs each frame invalidates again; the first call after it finishes
        // with a scroll active reports the stop, and scrollTo still applies the final position.
        if (null != mScroller) {
            if (mScroller.computeScrollOffset()) {
                invalidate();
            } else if (mScrollActive) {
                mScrollActive = false;
                mClient.onScrollStopped();
            }
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }
    }

    /**
     * Maps a container point into the child's untransformed local space: add scroll, subtract the
     * child's left/top, then apply the inverse of its rotation/scale matrix. retPoint is written
     * only on a hit.
     */
    private boolean pointInChildView(float x, float y, ElementView view, float[] retPoint) {
        mTmpPos[0] = x + getScrollX() - view.getLeft();
        mTmpPos[1] = y + getScrollY() - view.getTop();
        view.getMatrix().invert(mTmpInvertMatrix);
        mTmpInvertMatrix.mapPoints(mTmpPos);

        if (mTmpPos[0] >= 0 && mTmpPos[0] < view.getWidth() && mTmpPos[1] >= 0
                && mTmpPos[1] < view.getHeight()) {
            retPoint[0] = mTmpPos[0];
            retPoint[1] = mTmpPos[1];
            return true;
        }
        return false;
    }

    /**
     * The selected view is tested first so it wins over views drawn above it, and it skips the
     * client's ignore check; the rest are tried from the last child (drawn on top) down. On a
     * miss, retPoint is left as the caller passed it.
     */
    private ElementView getChildViewFromPoint(float x, float y, float[] retPoint) {
        int count = this.getChildCount();
        final ElementView selectedView = mClient.getSelectedElementView();
        if (selectedView != null
                && selectedView.getVisibility() == View.VISIBLE
                && pointInChildView(x, y, selectedView, retPoint)) {
            return selectedView;
        }
        for (int i = count - 1; i >= 0; --i) {
            ElementView view = getElementViewAt(i);
            if (view == selectedView || view.getVisibility() != View.VISIBLE
                    || mClient.ignoreTouchEventOnElementView(view)) {
                continue;
            }
            if (pointInChildView(x, y, view, retPoint)) {
                return view;
            }
        }
        return null;
    }

    /**
     * The inverse of the mapping in pointInChildView: child-local coordinates to the container's
     * view coordinates.
     */
    private void convertChildPointToSelf(View view, float[] point) {
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft() - getScrollX();
        point[1] += view.getTop() - getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        boolean intercept = false;

        switch (mMode) {
            case NORMAL_MODE: {
                if (action == MotionEvent.ACTION_DOWN) {
                    mCurrentTouchEventHandlers = null;
                    for (int i = this.getChildCount() - 1; i >= 0; --i) {
                        ElementView view = (ElementView) getChildAt(i);
                        TouchEventHandler h = view.getElement()
                                .getTouchEventHandler();
                        if (h != null && h.onInterceptTouchEvent(event)) {
                            mCurrentTouchEventHandlers = h;
                            intercept = true;
                            break;
                        }
                    }
                } else {
                    intercept = mCurrentTouchEventHandlers != null;
                }
                break;
            }
            default:
                intercept = true;
                break;
        }
        return intercept;
    }

    private void onLongPressElementView(final ElementView view) {
        mClient.onLongPressElementView(view);
    }

    /**
     * Needs saveInitialMotionInfo for this id first. Example: a move of (3,4) gives 25, which is
     * not below 25, so exactly 5 px already counts as outside the slop.
     */
    private boolean isInMotionSlop(float x, float y, int id) {
        float dx = x - mInitialMotionX[id];
        float dy = y - mInitialMotionY[id];
        return dx * dx + dy * dy < MOTION_SLOP * MOTION_SLOP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;

        switch (mMode) {
            case NORMAL_MODE:
                if (mCurrentTouchEventHandlers != null) {
                    consumed = mCurrentTouchEventHandlers.onInterceptTouchEvent(event);
                }
                break;
            default:
                consumed = true;
                handleMotionEvent(event);
                // Checked after handleMotionEvent, so the down that sets forwarding is itself
                // forwarded, and the move that confirms a drag is not; from then on the pressed
                // view gets nothing more, not even the up. mForwardTouchEvent is only true when
                // mPressedView was set at that down.
                if (!mClientInterceptTouchEvent && mForwardTouchEvent && !mMoveActionConfirmed) {
                    MotionEvent fwdEvent = MotionEvent.obtain(event);
                    // Brings the copy into the pressed view's local space: container-to-child
                    // offset first, then the inverse of the child's matrix when it has one.
                    fwdEvent.offsetLocation(getScrollX() - mPressedView.getLeft(), getScrollY()
                            - mPressedView.getTop());
                    if (!mPressedView.getMatrix().isIdentity()) {
                        mPressedView.getMatrix().invert(mTmpInvertMatrix);
                        fwdEvent.transform(mTmpInvertMatrix);
                    }

                    mPressedView.dispatchTouchEvent(fwdEvent);
                    fwdEvent.recycle();
                }
                break;
        }
        return consumed;
    }

    private void handleMotionEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // For a move the action index is 0, so x and y are the first pointer's position and
        // pointerId is its id.
        final int id = event.getActionIndex();
        final int pointerId = event.getPointerId(id);
        float x = event.getX(id);
        float y = event.getY(id);
        final int pointerCount = event.getPointerCount();
        final int firstPointerId = event.getPointerId(0);
        // -1 when only one pointer is down; it is only read when there are exactly two.
        final int secondPointerId = pointerCount > 1 ? event.getPointerId(1) : -1;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Reset ActionState
                resetMotionState();
                // Stays (0,0) when no view is hit, so the client is then asked with a null view
                // and (0,0).
                float[] retPoint = new float[] {0, 0};
                final ElementView view = getChildViewFromPoint(x, y, retPoint);
                if (view != null && view.isSelectable()) {
                    mPressedView = view;
                } else {
                    mPressedView = null;
                }
                // The client is asked before any hit test, even with a null view; true hands it
                // the whole gesture.
                mClientInterceptTouchEvent = mClient.onInterceptTouchEvent(mPressedView, retPoint[0],
                        retPoint[1]);
                if (!mClientInterceptTouchEvent && mPressedView != null) {
                    mHitTestResult = mPressedView.hitTest(retPoint[0], retPoint[1]);
                    // Without capture the view is still pressed and can be clicked, but it gets no
                    // transforms and no long press.
                    if (mClient.canCaptureElementView(mPressedView)) {
                        mCapturedView = mPressedView;
                        mClient.onCaptureElementView(mCapturedView);
                        switch (mHitTestResult) {
                            // One-finger rotation starts here without any slop check; the center
                            // is converted once so each later move is measured against a fixed
                            // pivot.
                            case ROTATE_AND_SCALE: {
                                mState = ActionState.SINGLE_POINT_ROTATION_OR_ZOOM_FLOW;
                                mClient.onEnterRotateOnElementView(mCapturedView);
                                float[] centerPoint = new float[] {
                                        mCapturedView.getCenterX(),
                                        mCapturedView.getCenterY()
                                };
                                convertChildPointToSelf(mCapturedView, centerPoint);
                                mCapturedViewCenterX = centerPoint[0];
                                mCapturedViewCenterY = centerPoint[1];
                                break;
                            }

                            case CONTENT: {
                                // Removed again by a confirmed drag, up, cancel or a switch to
                                // normal mode; any other hit result posts nothing.
                                Message msg = Message.obtain(mHandler, LONG_PRESS_MSG);
                                mHandler.sendMessageDelayed(msg, LONG_PRESS_DELAY);
                                break;
                            }
                        }

                    }
                    // Start positions are saved only for a pressed view the client did not take;
                    // otherwise the arrays keep the zeros from the reset.
                    saveInitialMotionInfo(x, y, pointerId);
                    // Events are forwarded when the touch hit anything other than the content
                    // area, or when the client asks for content touches too.
                    mForwardTouchEvent = (mHitTestResult != ElementView.HitTestResult.CONTENT ||
                            mClient.shouldForwardTouchEventToCapturedElement(mPressedView));
                }
                break;
            }

            // The state is left as is until the next down; only the captured flag, the pending
            // long press and the motion history are cleared.
            case MotionEvent.ACTION_UP: {
                if (!mClientInterceptTouchEvent) {
                    switch (mState) {
                        case SINGLE_POINT_ROTATION_OR_ZOOM_FLOW:
                            if (mCapturedView != null) {
                                mClient.onExitRotateOnElementView(mCapturedView);
                            }
                            break;
                        default:
                            // A tap on empty space also lands here, since the hit result defaults
                            // to CONTENT, so the client may be told of a click with a null view.
                            if (!mMoveActionConfirmed && !mLongPressed
                                    && mHitTestResult == ElementView.HitTestResult.CONTENT) {
                                mClient.onClickElementView(mPressedView);
                            }
                            if (mCapturedView != null && mMoveActionConfirmed) {
                                mClient.didPerformMoveActionOnElementView(mCapturedView);
                            }
                            break;
                    }
                    if (mCapturedView != null) {
                        mCapturedView.setCaptured(false);
                    }
                    mHandler.removeMessages(LONG_PRESS_MSG);
                    resetMotionHistory();
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Only the lifted pointer's history is zeroed; the gesture state stays.
                clearMotionInfo(pointerId);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Same cleanup as up but with no client callbacks, and it runs even when the
                // client owns the gesture.
                if (mCapturedView != null) {
                    mCapturedView.setCaptured(false);
                }
                mHandler.removeMessages(LONG_PRESS_MSG);
                resetMotionHistory();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mClientInterceptTouchEvent) {
                    // A drag is confirmed only from IDLE and only from the first pointer's travel;
                    // the rotation flow never confirms one.
                    if (mPressedView != null && mState == ActionState.IDLE && !mMoveActionConfirmed
                            && !isInMotionSlop(x, y, firstPointerId)) {
                        mMoveActionConfirmed = true;
                        // Start tracking the move from the initial pointer positions.
                        saveLastMotionInfo(mInitialMotionX[firstPointerId],
                                mInitialMotionY[firstPointerId], firstPointerId);
                        // The second pointer is rewound too only when exactly two are down, so
                        // both start from their down points.
                        if (pointerCount == 2) {
                            saveLastMotionInfo(mInitialMotionX[secondPointerId],
                                    mInitialMotionY[secondPointerId], secondPointerId);
                        }
                        mHandler.removeMessages(LONG_PRESS_MSG);
                    }

                    if (mCapturedView != null) {
                        switch (mState) {
                            case SINGLE_POINT_ROTATION_OR_ZOOM_FLOW: {
                                // The finger is paired with the fixed center both now and before,
                                // so scale is the change in the finger's distance from the center
                                // and rotation its turn around it.
                                if (pointerCount == 1) {
                                    doScaleAndRotate(x, y, mCapturedViewCenterX, mCapturedViewCenterY,
                                            mLastMotionX[firstPointerId],
                                            mLastMotionY[firstPointerId],
                                            mCapturedViewCenterX,
                                            mCapturedViewCenterY);
                                }
                                break;
                            }
                            default:
                                if (mMoveActionConfirmed) {
                                    // Translation and two-finger scale/rotate wait until the drag
                                    // is confirmed; the captured flag is set again on every such
                                    // move.
                                    mCapturedView.setCaptured(true);
                                    if (pointerCount == 1) {
                                        doTranslate(x, y,
                                                mLastMotionX[firstPointerId],
                                                mLastMotionY[firstPointerId]);
                                        // The last position advances only by the whole pixels
                                        // moved, so the fraction left over counts in the next move.
                                        x = mLastMotionX[firstPointerId] + (int) (x - mLastMotionX[firstPointerId]);
                                        y = mLastMotionY[firstPointerId] + (int) (y - mLastMotionY[firstPointerId]);
                                    } else if (pointerCount == 2) {
                                        doScaleAndRotate(event.getX(0), event.getY(0), event.getX(1),
                                                event.getY(1),
                                                mLastMotionX[firstPointerId],
                                                mLastMotionY[firstPointerId],
                                                mLastMotionX[secondPointerId],
                                                mLastMotionY[secondPointerId]);

                                        saveLastMotionInfo(event.getX(0), event.getY(0),
                                                firstPointerId);
                                        saveLastMotionInfo(event.getX(1), event.getY(1),
                                                secondPointerId);
                                    }
                                }
                                break;
                        }
                        // Runs for every move on a captured view, so before confirmation the last
                        // position follows the finger and is then rewound to the start when the
                        // drag is confirmed.
                        saveLastMotionInfo(x, y, pointerId);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Records where the new pointer went down so a later two-finger gesture can start
                // from there.
                if (!mClientInterceptTouchEvent) {
                    saveInitialMotionInfo(x, y, pointerId);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * All four arrays grow together to id + 1 and keep their old entries; they never shrink.
     * Example: id 0 gives length 1, and a later id 2 gives length 3 with entry 0 copied.
     */
    private void ensureMotionHistorySizeForId(int id) {
        if (mLastMotionX == null || mLastMotionX.length <= id) {
            float[] imx = new float[id + 1];
            float[] imy = new float[id + 1];
            final float[] lmx = new float[id + 1];
            final float[] lmy = new float[id + 1];

            if (mLastMotionX != null) {
                System.arraycopy(mInitialMotionX, 0, imx, 0, mLastMotionX.length);
                System.arraycopy(mInitialMotionY, 0, imy, 0, mLastMotionY.length);
                System.arraycopy(mLastMotionX, 0, lmx, 0, mLastMotionX.length);
                System.arraycopy(mLastMotionY, 0, lmy, 0, mLastMotionY.length);
            }

            mInitialMotionX = imx;
            mInitialMotionY = imy;
            mLastMotionX = lmx;
            mLastMotionY = lmy;
        }
    }

    private void resetMotionHistory() {
        if (mInitialMotionX != null) {
            Arrays.fill(mInitialMotionX, 0);
            Arrays.fill(mInitialMotionY, 0);
            Arrays.fill(mLastMotionX, 0);
            Arrays.fill(mLastMotionY, 0);
        }
    }

    private void clearMotionInfo(int id) {
        // Ids beyond the arrays' size are ignored, since they were never stored.
        if (mInitialMotionX != null && mInitialMotionX.length > id) {
            mInitialMotionX[id] = mInitialMotionY[id] = mLastMotionX[id] = mLastMotionY[id] = 0;
        }
    }

    /**
     * Initial and last positions both start at the down point, so the first step measures from
     * there.
     */
    private void saveInitialMotionInfo(float x, float y, int id) {
        ensureMotionHistorySizeForId(id);
        mInitialMotionX[id] = x;
        mInitialMotionY[id] = y;
        mLastMotionX[id] = x;
        mLastMotionY[id] = y;
    }

    private void saveLastMotionInfo(float x, float y, int id) {
        ensureMotionHistorySizeForId(id);
        mLastMotionX[id] = x;
        mLastMotionY[id] = y;
    }

    private void doTranslate(float x, float y, float lastX, float lastY) {
        // Views that are not translatable get no call; the deltas are in container coordinates.
        if (mCapturedView != null && mCapturedView.isTranslatable()) {
            float dx = x - lastX;
            float dy = y - lastY;

            if (mClient != null) {
                // The casts truncate toward zero, so a 2.7 px step is sent as 2 and a 0.9 px step
                // as 0; the caller keeps the rest for the next step.
                mClient.translateElementView(mCapturedView, (int) dx, (int) dy);
            }
        }
    }

    /**
     * Compares the vector from point 2 to point 1 now with the same vector before. Example: last
     * (100,0) and now (150,0) give scale 1.5 and 0 degrees; last (100,0) and now (0,100) give
     * scale 1 and sin 1, so 90 degrees.
     */
    private void doScaleAndRotate(float x1, float y1, float x2, float y2, float lastX1,
            float lastY1, float lastX2, float lastY2) {
        if (mCapturedView == null) {
            return;
        }
        float lastDistX = lastX1 - lastX2;
        float lastDistY = lastY1 - lastY2;
        float distX = x1 - x2;
        float distY = y1 - y2;

        if (mCapturedView.isScalable()) {
            float scale = (float) Math.sqrt((distX * distX + distY * distY)
                    / (lastDistX * lastDistX + lastDistY * lastDistY));
            if (mClient != null) {
                mClient.scaleElementView(mCapturedView, scale, scale);
            }
        }

        if (mCapturedView.isRotatable()) {
            // The cross product of the two vectors over the product of their lengths is the sine
            // of the signed angle between them.
            float sin = (float) ((distY * lastDistX - distX * lastDistY)
                    / Math.sqrt((lastDistX * lastDistX + lastDistY * lastDistY)
                            * (distX * distX + distY * distY)));

            // asin returns values in [-pi/2, pi/2], so each step reports at most 90 degrees either
            // way.
            float deg = (float) Math.toDegrees((float) Math.asin(sin));

            if (mClient != null) {
                mClient.rotateElementView(mCapturedView, deg);
            }
        }
    }

    private ElementView getElementViewAt(int index) {
        return (ElementView) getChildAt(index);
    }

    /**
     * The child's box in content coordinates, not adjusted for scroll: its local rect mapped
     * through its matrix, moved by its left/top and rounded outward. Example: an untransformed
     * 100x50 view at (10,20) gives (10,20,110,70).
     */
    public Rect getElementViewBounds(ElementView view) {

        final RectF bounds = new RectF();
        bounds.left = 0;
        bounds.right = bounds.left + view.getWidth();
        bounds.top = 0;
        bounds.bottom = bounds.top + view.getHeight();

        final Matrix m = view.getMatrix();
        m.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());

        Rect r = new Rect();
        bounds.roundOut(r);
        return r;
    }

    /**
     * Scrolls back to the origin, and does nothing until scrollToFitElementViewInViewport has
     * created the scroller.
     */
    public void restoreViewport() {
        if (null != mScroller) {
            mScroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), -getScrollY());
            mScrollActive = true;
            invalidate();
        }
    }

    /**
     * Clamps the view's bounds to the container height; if the bottom lies below padding, it is
     * lifted to padding, unless that would push the top above 0, in which case its center goes to
     * padding/2. Example: height 1920, padding 800, top 1200, bottom 1500 gives dy -700 and scroll
     * 700; with top 300, dy + top is -400, so dy becomes 400 - 900 = -500 and scroll is 500.
     */
    public void scrollToFitElementViewInViewport(ElementView view, int padding) {
        Rect b = getElementViewBounds(view);

        b.top = Math.max(0, b.top);
        b.bottom = Math.min(getHeight(), b.bottom);

        float dy = 0;

        if (b.bottom > padding) {
            dy = padding - b.bottom;
            if (dy + b.top < 0) {
                dy = padding / 2 - b.centerY();
            }
        }

        if (null == mScroller) {
            mScroller = new Scroller(getContext());
        }
        // Horizontal scroll is left as is, and the scroll ends at y = -dy whatever the current
        // scroll is, so dy 0 scrolls back to 0.
        mScroller.startScroll(getScrollX(), getScrollY(), 0, (int) -dy - getScrollY());
        mScrollActive = true;
        invalidate();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean consumed = false;
        switch (msg.what) {
            case LONG_PRESS_MSG:
                mLongPressed = true;
                onLongPressElementView(mCapturedView);
                consumed = true;
                break;
            default:
                break;
        }
        return consumed;
    }
}
