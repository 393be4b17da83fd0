/*
 * Wires NearMemberFragment's view fields to the views in its layout and routes clicks on the two
 * location labels to onViewClicked. The constructor looks up each view by id in source and assigns
 * it straight into the target's package-visible fields, so it has to run before the fragment
 * touches them. unbind reverses this by nulling every field and detaching both click listeners. A
 * second unbind call throws.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class NearMemberFragment_ViewBinding implements Unbinder {
    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View addressClickView;
    private NearMemberFragment target;
    private View areaClickView;

    @UiThread
    public NearMemberFragment_ViewBinding(NearMemberFragment target, View source) {
        this.target = target;
        // Required lookups throw if the id is missing or the view has another type. The quoted
        // text names the field in that error.
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
        target.llReport = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'llReport'", LinearLayout.class);
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        this.addressClickView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The same local variable is reused for the second label, whose own reference is kept in
        // areaClickView.
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        this.areaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearMemberFragment target = this.target;
        if (target != null) {
            // Clearing target first makes a second unbind fall through to the exception below.
            this.target = null;
            target.edSearch = null;
            target.llReport = null;
            target.rvMenu = null;
            target.tvAddress = null;
            target.tvArea = null;
            target.llAddress = null;
            target.mRecyclerView = null;
            target.mLlStateful = null;
            target.mRefreshLayout = null;
            // Removing the listeners stops the views from holding the anonymous listeners that
            // reference the fragment.
            this.addressClickView.setOnClickListener(null);
            this.addressClickView = null;
            this.areaClickView.setOnClickListener(null);
            this.areaClickView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
