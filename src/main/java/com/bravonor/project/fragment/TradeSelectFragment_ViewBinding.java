/*
 * Wires a trade-selection fragment to its layout: the constructor looks up three required views in
 * the source view and stores them in the fragment's fields, and unbind nulls those fields so the
 * fragment no longer holds the views.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class TradeSelectFragment_ViewBinding implements Unbinder {
  private TradeSelectFragment target;

  @UiThread
  public TradeSelectFragment_ViewBinding(TradeSelectFragment target, View source) {
    this.target = target;

    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", AutoCompleteTextView.class);
    target.rvTrade = Utils.findRequiredViewAsType(source, R.id.rv_trade, "field 'rvTrade'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeSelectFragment target = this.target;
    // Clearing target makes unbind single-use, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.edSearch = null;
    target.rvTrade = null;
  }
}
