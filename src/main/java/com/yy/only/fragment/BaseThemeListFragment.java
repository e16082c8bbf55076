/*
 * Base for theme lists that drive a pager owned by the hosting activity. It keeps that activity as
 * its controller only if the activity implements ThemeViewPagerController, and forwards page
 * selection to it. Stopping, or Back while the pager has content, asks the controller to reload
 * and drops the pager adapter.
 */
package com.yy.only.fragment;

import android.app.Activity;
import android.content.Intent;

public abstract class BaseThemeListFragment extends BaseFragment implements
    ThemeViewPagerHost {

  protected ThemeViewPagerController host = null;
  protected ThemeViewPagerAdapter pagerAdapter = null;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Any other activity leaves host null, and every host call below is then skipped.
    if (activity instanceof ThemeViewPagerController) {
      host = (ThemeViewPagerController) activity;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    host = null;
  }

  @Override
  public void onStop() {
    super.onStop();
    this.resetPager();
  }

  @Override
  public boolean handleBackPress() {
    // Back is consumed only while the pager shows content; otherwise the caller handles it.
    if (host != null && host.hasContent()) {
      this.resetPager();
      return true;
    }
    return false;
  }

  protected final void resetPager() {
    if (host != null) {
      host.reload();
    }
    // With the adapter cleared, later list changes no longer notify the pager.
    pagerAdapter = null;
  }

  protected void switchPage(int position) {
    if (host != null) {
      host.selectPage(position);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }
}
