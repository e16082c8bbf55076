package com.yy.only.activity;

/**
 * Element type of SplashActivity.emptyItems, an array that is only ever empty.
 */
final class EmptyPlaceholder {
}
