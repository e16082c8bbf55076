/*
 * Runnable that applies the grid fragment's pending selection. It clears postPending first, then,
 * only if the grid view exists, makes the grid focusable in touch mode and selects
 * pendingPosition.
 */
package com.yy.only.fragment;

final class GridSelectionRestorer implements Runnable {
    final OnlineThemeGridListFragment fragment;

    GridSelectionRestorer(OnlineThemeGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.postPending = false;
        if (fragment.gridView != null) {
            fragment.gridView.setFocusableInTouchMode(true);
            fragment.gridView.setSelection(fragment.pendingPosition);
        }
    }
}
