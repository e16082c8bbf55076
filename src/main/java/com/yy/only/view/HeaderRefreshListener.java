package com.yy.only.view;

/**
 * PullToRefreshView header events: onRefresh when a refresh starts, onRefreshStart on every move
 * of a pull-down.
 */
public interface HeaderRefreshListener {
    void onRefresh();

    void onRefreshStart();
}
