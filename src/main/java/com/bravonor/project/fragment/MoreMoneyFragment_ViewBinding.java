/*
 * Fills MoreMoneyFragment's tab strip and pager fields from the source view through ButterKnife,
 * throwing IllegalStateException if either ID is missing or has the wrong type. unbind nulls both
 * fields and refuses a second call. No listeners are attached, so there is nothing else to undo.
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

public class MoreMoneyFragment_ViewBinding implements Unbinder {
  private MoreMoneyFragment target;

  @UiThread
  public MoreMoneyFragment_ViewBinding(MoreMoneyFragment target, View source) {
    this.target = target;

    target.tabMore = Utils.findRequiredViewAsType(source, R.id.tab_more, "field 'tabMore'", TabLayout.class);
    target.vpMore = Utils.findRequiredViewAsType(source, R.id.vp_more, "field 'vpMore'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreMoneyFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMore = null;
    target.vpMore = null;
  }
}
