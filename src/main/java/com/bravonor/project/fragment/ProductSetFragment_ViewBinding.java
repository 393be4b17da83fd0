/*
 * Connects ProductSetFragment to its inflated layout. It looks up each annotated view by id and
 * casts it to the field's type, and it routes clicks on tv_add and bt_submit to addProduct and
 * submit. The lookups fail with an exception if an id is missing from the layout or has the wrong
 * view type. unbind reverses all of this and may only be called once.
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

public class ProductSetFragment_ViewBinding implements Unbinder {
  private ProductSetFragment target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners.
   */
  private View viewTvAdd;
  private View viewBtSubmit;

  @UiThread
  public ProductSetFragment_ViewBinding(final ProductSetFragment target, View source) {
    this.target = target;

    View view;
    target.edProductName = Utils.findRequiredViewAsType(source, R.id.ed_product_name, "field 'edProductName'", EditText.class);
    target.edSize = Utils.findRequiredViewAsType(source, R.id.ed_size, "field 'edSize'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'addProduct'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    // The debouncing listener ignores rapid repeat taps that arrive before the first tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProduct();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'submit'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewBtSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSetFragment target = this.target;
    // Clearing target first makes a second unbind throw, rather than silently doing the cleanup
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment does not keep views alive after its view is gone.
    target.edProductName = null;
    target.edSize = null;
    target.tvAdd = null;
    target.mRecyclerView = null;
    target.btSubmit = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the fragment.
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;
  }
}
