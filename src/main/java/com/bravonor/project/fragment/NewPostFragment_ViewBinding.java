/*
 * Binds a NewPostFragment to its layout: the constructor fills four view fields from the source
 * view and makes the submit button call the fragment's submit method, and unbind clears those
 * fields and the button's listener once.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class NewPostFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected and refused with an exception.
   */
  private NewPostFragment target;

  /**
   * Holds the submit button apart from the fragment's btSubmit field, which unbind nulls before it
   * removes the listener.
   */
  private View submitView;

  @UiThread
  public NewPostFragment_ViewBinding(final NewPostFragment target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'submit'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    submitView = view;
    // The clicked view is ignored and submit takes no arguments; a repeat tap landing before the
    // first tap's re-enable step runs is dropped, keeping a fast double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NewPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.edContent = null;
    target.rvImages = null;
    target.btSubmit = null;
    // The listener captures the fragment, so detaching it stops a click on a retained button from
    // reaching the unbound fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
