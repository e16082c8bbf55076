package com.yy.only.view;

/**
 * PullToRefreshView footer event: onRefreshEnd on every move of a pull-up.
 */
public interface FooterRefreshListener {
    void onRefreshEnd();
}
