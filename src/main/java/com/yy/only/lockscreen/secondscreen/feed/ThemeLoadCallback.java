/*
 * Listener that ThemeLoader calls, with no arguments, after its theme pool changes.
 */
package com.yy.only.lockscreen.secondscreen.feed;

public interface ThemeLoadCallback {
  void onThemesChanged();
}
