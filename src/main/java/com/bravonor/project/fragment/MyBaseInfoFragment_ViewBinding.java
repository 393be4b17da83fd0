/*
 * Binds a profile fragment's views from an inflated layout onto the fragment's fields, and later
 * releases them through the Unbinder interface. The constructor looks up each required view by id,
 * assigns it to the target and attaches click handlers to three of them. Those three views are
 * also kept in this object so that unbind can detach their listeners after clearing the target's
 * fields. Construct once per inflated view and call unbind exactly once.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.bravonor.project.widget.NoScrollViewPager;
import com.bravonor.project.widget.RoundImageView;

public class MyBaseInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value here marks the bindings as already
     * released.
     */
    private MyBaseInfoFragment target;

    /**
     * Kept only so unbind can remove the click listener attached to this view.
     */
    private View tvEditView;
    private View btProductView;
    private View btFuliaoView;

    @UiThread
    public MyBaseInfoFragment_ViewBinding(final MyBaseInfoFragment target, View source) {
        this.target = target;

        View view;
        // The quoted description is only used in the error raised when the id is absent from the
        // layout or the view is not of the requested type.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSexAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tvSexAge'", TextView.class);
        target.tvWorkAge = Utils.findRequiredViewAsType(source, R.id.tv_work_age, "field 'tvWorkAge'", TextView.class);
        // Clickable views are looked up once as plain View, then cast for the field, so the same
        // reference also receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
        target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        tvEditView = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The edit, product and fuliao views all call the same onViewClicked, so the
                // fragment must tell them apart by the view passed in.
                target.onViewClicked(p0);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_product, "field 'btProduct' and method 'onViewClicked'");
        target.btProduct = Utils.castView(view, R.id.bt_product, "field 'btProduct'", Button.class);
        btProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_fuliao, "field 'btFuliao' and method 'onViewClicked'");
        target.btFuliao = Utils.castView(view, R.id.bt_fuliao, "field 'btFuliao'", Button.class);
        btFuliaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound last and without a listener, so unbind only nulls the field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBaseInfoFragment target = this.target;
        // A second unbind call fails here, because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHead = null;
        target.tvName = null;
        target.tvSexAge = null;
        target.tvWorkAge = null;
        target.tvEdit = null;
        target.tvPhone = null;
        target.btProduct = null;
        target.btFuliao = null;
        target.viewPager = null;

        // Listeners hold the fragment through the anonymous class, so they are removed before the
        // stored views are dropped.
        tvEditView.setOnClickListener(null);
        tvEditView = null;
        btProductView.setOnClickListener(null);
        btProductView = null;
        btFuliaoView.setOnClickListener(null);
        btFuliaoView = null;
    }
}
