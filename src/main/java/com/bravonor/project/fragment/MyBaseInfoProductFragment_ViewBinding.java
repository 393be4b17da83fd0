/*
 * Connects MyBaseInfoProductFragment to its inflated layout. It finds the RecyclerView and the add
 * TextView by id, stores them on the fragment, and sends debounced clicks on the add view to
 * addProduct. unbind undoes this once, clearing both fields and the listener.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class MyBaseInfoProductFragment_ViewBinding implements Unbinder {
  private MyBaseInfoProductFragment target;

  /**
   * Kept here so that unbind can still detach the click listener after the fragment's tvAdd field
   * has been cleared.
   */
  private View tvAddView;

  @UiThread
  public MyBaseInfoProductFragment_ViewBinding(final MyBaseInfoProductFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'addProduct'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProduct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBaseInfoProductFragment target = this.target;
    // A second call to unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvAdd = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
