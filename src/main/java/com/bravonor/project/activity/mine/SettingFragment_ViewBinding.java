/*
 * Connects a SettingFragment to its inflated layout. The constructor looks up fourteen views in
 * source by resource id and stores them in the fragment's fields. Seven of those views also get a
 * click listener that forwards each tap to the fragment's one onViewClicked handler, which must
 * tell them apart by the View it receives. Construction runs on the UI thread before the fragment
 * uses its fields, and unbind works once only: a second call throws.
 */
package com.bravonor.project.activity.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the binding as already cleared.
   */
  private SettingFragment target;

  /**
   * The clickable views are kept here as well as in the fragment, because unbind nulls the
   * fragment's fields first and still needs these views to detach their listeners.
   */
  private View layoutBindMobileView;
  private View layoutChangePasswordView;
  private View rlRingsView;
  private View layoutAboutUsView;
  private View layoutUpdateVersionView;
  private View layoutClearCacheView;
  private View layoutExitView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the raw View can be both cast into the
    // fragment field and given a listener.
    View view;
    // Throws with a message naming the quoted field if the id is absent from source or the view is
    // not a TextView.
    target.tvRings = Utils.findRequiredViewAsType(source, R.id.tv_rings, "field 'tvRings'", TextView.class);
    target.tvShoke = Utils.findRequiredViewAsType(source, R.id.tv_shoke, "field 'tvShoke'", TextView.class);
    target.tvBindMobile = Utils.findRequiredViewAsType(source, R.id.tv_bind_mobile, "field 'tvBindMobile'", TextView.class);
    // Finding and casting in two steps keeps the uncast View for the listener and the field kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.layout_bind_mobile, "field 'layoutBindMobile' and method 'onViewClicked'");
    target.layoutBindMobile = Utils.castView(view, R.id.layout_bind_mobile, "field 'layoutBindMobile'", RelativeLayout.class);
    layoutBindMobileView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables, so a quick
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same handler with itself as p0, so the handler has to
        // branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only: no click listener is attached here, nor to layoutSetNearby or
    // rlShoke.
    target.rlPersonalTips = Utils.findRequiredViewAsType(source, R.id.rl_personal_tips, "field 'rlPersonalTips'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_change_password, "field 'layoutChangePassword' and method 'onViewClicked'");
    target.layoutChangePassword = Utils.castView(view, R.id.layout_change_password, "field 'layoutChangePassword'", RelativeLayout.class);
    layoutChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSetNearby = Utils.findRequiredViewAsType(source, R.id.tv_set_nearby, "field 'tvSetNearby'", TextView.class);
    target.layoutSetNearby = Utils.findRequiredViewAsType(source, R.id.layout_set_nearby, "field 'layoutSetNearby'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_rings, "field 'rlRings' and method 'onViewClicked'");
    target.rlRings = Utils.castView(view, R.id.rl_rings, "field 'rlRings'", RelativeLayout.class);
    rlRingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlShoke = Utils.findRequiredViewAsType(source, R.id.rl_shoke, "field 'rlShoke'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_about_us, "field 'layoutAboutUs' and method 'onViewClicked'");
    target.layoutAboutUs = Utils.castView(view, R.id.layout_about_us, "field 'layoutAboutUs'", RelativeLayout.class);
    layoutAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_update_version, "field 'layoutUpdateVersion' and method 'onViewClicked'");
    target.layoutUpdateVersion = Utils.castView(view, R.id.layout_update_version, "field 'layoutUpdateVersion'", RelativeLayout.class);
    layoutUpdateVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_cache, "field 'layoutClearCache' and method 'onViewClicked'");
    target.layoutClearCache = Utils.castView(view, R.id.layout_clear_cache, "field 'layoutClearCache'", RelativeLayout.class);
    layoutClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_exit, "field 'layoutExit' and method 'onViewClicked'");
    target.layoutExit = Utils.castView(view, R.id.layout_exit, "field 'layoutExit'", RelativeLayout.class);
    layoutExitView = view;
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
    SettingFragment target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the view
    // fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails the check above.
    this.target = null;

    // Nulling the fields lets the fragment drop its hold on views from a destroyed layout.
    target.tvRings = null;
    target.tvShoke = null;
    target.tvBindMobile = null;
    target.layoutBindMobile = null;
    target.rlPersonalTips = null;
    target.layoutChangePassword = null;
    target.tvSetNearby = null;
    target.layoutSetNearby = null;
    target.rlRings = null;
    target.rlShoke = null;
    target.layoutAboutUs = null;
    target.layoutUpdateVersion = null;
    target.layoutClearCache = null;
    target.layoutExit = null;

    // The anonymous listeners capture target, so detaching them breaks the link from these views
    // back to the fragment.
    layoutBindMobileView.setOnClickListener(null);
    layoutBindMobileView = null;
    layoutChangePasswordView.setOnClickListener(null);
    layoutChangePasswordView = null;
    rlRingsView.setOnClickListener(null);
    rlRingsView = null;
    layoutAboutUsView.setOnClickListener(null);
    layoutAboutUsView = null;
    layoutUpdateVersionView.setOnClickListener(null);
    layoutUpdateVersionView = null;
    layoutClearCacheView.setOnClickListener(null);
    layoutClearCacheView = null;
    layoutExitView.setOnClickListener(null);
    layoutExitView = null;
  }
}
