/*
 * Connects a FriendListFragment's view fields to views found under a given root view, and clears
 * them later. The constructor fills the fields by id and type, and unbind nulls them along with
 * the stored target.
 */
package com.bravonor.project.activity.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bravonor.project.R;
import com.bravonor.project.widget.NoScrollViewPager;

public class FriendListFragment_ViewBinding implements Unbinder {
  private FriendListFragment target;

  @UiThread
  public FriendListFragment_ViewBinding(FriendListFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or has another type, naming the quoted field in the
    // error.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.tabFriend = Utils.findRequiredViewAsType(source, R.id.tab_friend, "field 'tabFriend'", TabLayout.class);
    target.vpMine = Utils.findRequiredViewAsType(source, R.id.vp_mine, "field 'vpMine'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.edSearch = null;
    target.tabFriend = null;
    target.vpMine = null;
  }
}
