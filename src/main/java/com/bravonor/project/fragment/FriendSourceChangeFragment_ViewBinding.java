/*
 * Wires the source-change fragment's left and right image buttons and its source text to fields.
 * Both buttons send their clicks to the same onViewClicked handler, which receives the clicked
 * view and so can tell them apart. Unbind clears the fields and detaches the listeners, and can be
 * called only once.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class FriendSourceChangeFragment_ViewBinding implements Unbinder {
  private FriendSourceChangeFragment target;

  /**
   * The button views are also held here because unbind nulls the fragment's fields but still needs
   * the views to remove their listeners.
   */
  private View ivLeftView;

  private View ivRightView;

  @UiThread
  public FriendSourceChangeFragment_ViewBinding(final FriendSourceChangeFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // A debouncing listener ignores repeat clicks until it re-enables itself, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSourceChangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvSource = null;
    target.ivRight = null;

    // Each anonymous listener captures target. Removing the listeners stops the views from keeping
    // the fragment reachable after unbind.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
