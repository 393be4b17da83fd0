/*
 * Binds a fragment's tab strip and pager by looking up the two views in a given root view and
 * storing them in the fragment's fields. Unbind clears those fields and drops the fragment
 * reference, so calling unbind a second time finds the reference null and throws.
 */
package com.bravonor.project.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bravonor.project.R;
import com.bravonor.project.widget.NoScrollViewPager;

public class LessPayFragment_ViewBinding implements Unbinder {
  private LessPayFragment target;

  @UiThread
  public LessPayFragment_ViewBinding(LessPayFragment target, View source) {
    this.target = target;

    target.tabLess = Utils.findRequiredViewAsType(source, R.id.tab_less, "field 'tabLess'", TabLayout.class);
    target.vpLess = Utils.findRequiredViewAsType(source, R.id.vp_less, "field 'vpLess'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessPayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLess = null;
    target.vpLess = null;
  }
}
