package com.yy.only.view;

import android.view.View;
import android.widget.FrameLayout;

/**
 * One header of a HeaderGridView: the caller's view, the full-width frame holding it, its data
 * and whether it can be selected.
 */
final class HeaderInfo {
    View view;
    FrameLayout frame;
    Object data;
    boolean selectable;

    HeaderInfo(byte unused) {
    }
}
