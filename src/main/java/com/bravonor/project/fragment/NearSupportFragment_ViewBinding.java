/*
 * Connects a NearSupportFragment to its inflated layout. The constructor looks up fourteen views
 * under the source view by id and stores them in the fragment's fields. It also attaches a click
 * listener to five of them, and every one of those listeners forwards to the fragment's
 * onViewClicked. Those five views are also held here, so unbind can detach their listeners after
 * it has cleared the fragment's fields. The constructor runs on the UI thread after inflation, and
 * unbind may be called only once afterwards.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class NearSupportFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private NearSupportFragment target;

  /**
   * Kept apart from the fragment's own field so unbind can still remove the listener after it
   * nulls that field; the next four fields serve the same role for their views.
   */
  private View tvAddressView;

  private View tvAreaView;

  private View editAddView;

  private View editSureView;

  private View editMenuView;

  @UiThread
  public NearSupportFragment_ViewBinding(final NearSupportFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, and the typed variant also
    // throws if the view is not of the named class, so a layout missing any of these ids fails
    // here rather than later with a null field.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", AutoCompleteTextView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", SwipeRecyclerView.class);
    // The view is looked up once and reused for both the field and the listener; the description
    // string only feeds the error message.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    // The debouncing listener drops a second click that lands before the main thread runs the
    // re-enable step queued by the first, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views forward here with the clicked view, so onViewClicked has to
        // tell them apart, for example by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_add, "field 'editAdd' and method 'onViewClicked'");
    target.editAdd = Utils.castView(view, R.id.edit_add, "field 'editAdd'", TextView.class);
    editAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_sure, "field 'editSure' and method 'onViewClicked'");
    target.editSure = Utils.castView(view, R.id.edit_sure, "field 'editSure'", TextView.class);
    editSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_menu, "field 'editMenu' and method 'onViewClicked'");
    target.editMenu = Utils.castView(view, R.id.edit_menu, "field 'editMenu'", TextView.class);
    editMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSearchName1 = Utils.findRequiredViewAsType(source, R.id.tv_search_name1, "field 'tvSearchName1'", TextView.class);
    target.rlSearch1 = Utils.findRequiredViewAsType(source, R.id.rl_search_1, "field 'rlSearch1'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NearSupportFragment target = this.target;
    // Nulling the field straight after this check makes any later call to unbind hit this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the views be collected while the fragment
    // object lives on.
    target.edSearch = null;
    target.llReport = null;
    target.rvMenu = null;
    target.tvAddress = null;
    target.tvArea = null;
    target.llAddress = null;
    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
    target.editAdd = null;
    target.editSure = null;
    target.editMenu = null;
    target.tvSearchName1 = null;
    target.rlSearch1 = null;
    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the fragment, so no later click can reach an unbound fragment.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    editAddView.setOnClickListener(null);
    editAddView = null;
    editSureView.setOnClickListener(null);
    editSureView = null;
    editMenuView.setOnClickListener(null);
    editMenuView = null;
  }
}
