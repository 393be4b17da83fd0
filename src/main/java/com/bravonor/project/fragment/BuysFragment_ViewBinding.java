/*
 * Connects BuysFragment's tab strip and pager fields to views found in the inflated layout by id,
 * and clears them on unbind. findRequiredViewAsType fails at bind time if a view is absent or of
 * the wrong type.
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

public class BuysFragment_ViewBinding implements Unbinder {
  private BuysFragment target;

  @UiThread
  public BuysFragment_ViewBinding(BuysFragment target, View source) {
    this.target = target;

    target.tabBuys = Utils.findRequiredViewAsType(source, R.id.tab_buys, "field 'tabBuys'", TabLayout.class);
    target.vp_buys = Utils.findRequiredViewAsType(source, R.id.vp_buys, "field 'vp_buys'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuysFragment target = this.target;
    // Nulling target right after the check makes a second unbind call throw instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBuys = null;
    target.vp_buys = null;
  }
}
