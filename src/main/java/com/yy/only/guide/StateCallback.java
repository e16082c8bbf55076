/*
 * Callback that receives an int app state and a boolean activated flag.
 */
package com.yy.only.guide;

public interface StateCallback {
  void onStateChanged(int appState, boolean activatedState);
}
