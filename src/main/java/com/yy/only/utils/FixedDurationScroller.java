/*
 * Scroller that makes every scroll last 800 ms, whatever duration the caller asks for. GuideDialog
 * installs it in its ViewPager, so each page change, manual or automatic, takes the same time.
 */
package com.yy.only.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {
    private int duration = 800;

    public FixedDurationScroller(GuideDialog guideDialog, Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    // the requested duration is ignored in favour of the fixed one
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form also uses 800 ms, not Scroller's own default duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
