package com.yy.only.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.yy.only.Styleable;

/**
 * A {@link ViewPager} extension that allows multiple pages to display side by
 * side.
 * 
 * <p>
 * Note: <em>This only measures the first child page view!</em>
 */
public class MultiViewPager extends ViewPager {
    /** A fixed size of the ViewPager (maximum dimensions). */
    private int maxWidth = -1, maxHeight = -1;
    /** Extra space added on each side of the matched child in the page margin. */
    private int gutter = 0;

    /** Whether the page margin still has to be matched to the child view. */
    private boolean needsMatch;

    /** The id of a child view to match. */
    private int matchChildResId;

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Allow page views to not be clipped to the MultiViewPager
        setClipChildren(false);

        // Attributes
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.multiViewPager);

        // A value of -1 means no size limit on that axis; a resource id of 0 means no child to
        // match.
        maxWidth = a.getDimensionPixelSize(0, -1);
        maxHeight = a.getDimensionPixelSize(1, -1);
        int newMatchChildResId = a.getResourceId(2, 0);
        // matchChildResId starts at 0, so a match is requested only when a non-zero id is given.
        if (matchChildResId != newMatchChildResId) {
            matchChildResId = newMatchChildResId;
            needsMatch = true;
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point spec = new Point(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        // Limit the dimensions of this view to the maximum size.
        if (maxWidth >= 0 || maxHeight >= 0) {
            Point max = new Point(maxWidth, maxHeight);

            if (max.x >= 0 && spec.x > max.x) {
                spec.x = max.x;
            }

            if (max.y >= 0 && spec.y > max.y) {
                spec.y = max.y;
            }

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(spec.x,
                    MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(spec.y,
                    MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If a match was requested, match the child to the given ID, now
        // that the view size was determined.
        if (needsMatch) {
            // Id 0 means there is nothing to match, so stop trying.
            if (matchChildResId == 0) {
                needsMatch = false;
            } else {
                if (getChildCount() > 0) {
                    View view = getChildAt(0);
                    // Measured with the pager's own specs, so its width equals one page width.
                    view.measure(widthMeasureSpec, heightMeasureSpec);

                    int originalWidth = view.getMeasuredWidth();

                    View innerView = view.findViewById(matchChildResId);
                    if (innerView == null) {
                        // The id must be inside the first child, because only index 0 is measured.
                        throw new NullPointerException(
                                "MatchWithChildResId did not find that ID in the first fragment of the ViewPager; "
                                        + "is that view defined in the child view's layout? "
                                        + "Note that MultiViewPager only measures the child for index 0.");
                    }

                    int desiredWidth = innerView.getMeasuredWidth();
                    if (desiredWidth > 0) { // < only if the child was measured
                        needsMatch = false;
                        // Example: page width 400, inner view 300, gutter 0 gives a margin of
                        // -100, so neighbouring pages overlap in and show beside the current one.
                        setPageMargin(-(originalWidth - desiredWidth - 2
                                * gutter));

                        // Example: 400 / 300 rounds up to 2, plus 1, so 3 pages are kept on each
                        // side.
                        setOffscreenPageLimit((int) Math.ceil(originalWidth
                                / (float) desiredWidth) + 1);
                        // Lays out again so the new margin and page limit take effect.
                        requestLayout();
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Match again after a size change
        needsMatch = true;
    }

}
