/*
 * Binds the fuliao fragment's tag layout and its add button from an inflated layout, and later
 * releases them. A tap on the add button calls the fragment's addFuliao. The clickable view is
 * kept here so that unbind can clear its listener. The target reference doubles as a guard against
 * a second unbind.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class MyBaseInfoFuliaoFragment_ViewBinding implements Unbinder {
    private MyBaseInfoFuliaoFragment target;

    private View tvAddView;

    @UiThread
    public MyBaseInfoFuliaoFragment_ViewBinding(final MyBaseInfoFuliaoFragment target, View source) {
        this.target = target;

        View view;
        target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowTagLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'addFuliao'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        tvAddView = view;
        // Rapid repeat taps are dropped before doClick runs, which limits how often addFuliao can
        // fire.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because addFuliao takes no argument.
                target.addFuliao();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBaseInfoFuliaoFragment target = this.target;
        // Clearing the target first means any later unbind call throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flowlayout = null;
        target.tvAdd = null;

        // Removing the listener stops the button from keeping a reference to the released
        // fragment.
        tvAddView.setOnClickListener(null);
        tvAddView = null;
    }
}
