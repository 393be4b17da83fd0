/*
 * Binds InfoStep2Fragment's layout views onto its fields through ButterKnife and wires two of
 * them, tvAdd and btSave, to the fragment's onViewClicked. The constructor does every lookup
 * against the given source view on the UI thread. unbind undoes it exactly once: it nulls each
 * field it set, then detaches both click listeners.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class InfoStep2Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets this to null, and that is how it detects a
   * second call.
   */
  private InfoStep2Fragment target;

  /**
   * These are kept apart from the fragment's own fields so that unbind can still reach the
   * clickable views and remove their listeners after it has nulled the fragment's references.
   */
  private View viewTvAdd;
  private View viewBtSave;

  @UiThread
  public InfoStep2Fragment_ViewBinding(final InfoStep2Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException quoting the field description if the ID is
    // absent or the view has another type. A layout missing any of these IDs therefore fails at
    // bind time rather than on first use.
    target.edNickName = Utils.findRequiredViewAsType(source, R.id.ed_nick_name, "field 'edNickName'", EditText.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    target.edAge = Utils.findRequiredViewAsType(source, R.id.ed_age, "field 'edAge'", EditText.class);
    target.edYear = Utils.findRequiredViewAsType(source, R.id.ed_year, "field 'edYear'", EditText.class);
    target.edAddress = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'edAddress'", EditText.class);
    target.flowProduct = Utils.findRequiredViewAsType(source, R.id.flow_product, "field 'flowProduct'", FlowTagLayout.class);
    target.flowRecommend = Utils.findRequiredViewAsType(source, R.id.flow_recommend, "field 'flowRecommend'", FlowTagLayout.class);
    target.edProduct = Utils.findRequiredViewAsType(source, R.id.ed_product, "field 'edProduct'", EditText.class);
    // Clickable views are fetched untyped first, so the same View can be cast into the field,
    // remembered in viewTvAdd and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run its
    // re-enable post, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    viewBtSave = view;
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
    InfoStep2Fragment target = this.target;
    // A repeated unbind fails here before it touches the views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edNickName = null;
    target.rgSex = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.edAge = null;
    target.edYear = null;
    target.edAddress = null;
    target.flowProduct = null;
    target.flowRecommend = null;
    target.edProduct = null;
    target.tvAdd = null;
    target.btSave = null;

    // Clearing the listener breaks the reference from a still-living view to the fragment captured
    // by the anonymous listener.
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
  }
}
