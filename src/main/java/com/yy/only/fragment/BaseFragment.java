/*
 * Reports each fragment to the analytics agent under its simple class name from resume to pause,
 * and lets nested fragments start activities through their parent; handleBackPress is the hook
 * subclasses override to consume Back.
 */
package com.yy.only.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

  @Override
  public void onResume() {
    super.onResume();
    String sn = this.getClass().getName();
    // lastIndexOf gives -1 when there is no package, so p + 1 is 0 and the whole name is kept;
    // com.a.Foo gives Foo.
    int p = sn.lastIndexOf('.');
    MobclickAgent.onPageStart(sn.substring(p + 1));
  }

  @Override
  public void onPause() {
    super.onPause();
    String sn = this.getClass().getName();
    int p = sn.lastIndexOf('.');
    MobclickAgent.onPageEnd(sn.substring(p + 1));
  }

  public boolean handleBackPress() {
    return false;
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // A nested fragment passes the request to its parent fragment.
    if (this.getParentFragment() != null) {
      this.getParentFragment().startActivityForResult(intent, requestCode);
    } else {
      super.startActivityForResult(intent, requestCode);
    }
  }
}
