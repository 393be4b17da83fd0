/*
 * Binds membership packages to list rows, picking the title by row position and marking the
 * selected package with a bordered background. Tapping an unselected row asks the CallBack to
 * select it. Selection is read from the model, so the caller has to update isSelect and refresh
 * the list for the border to move.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.VipPackage;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class VipPackageAdapter extends SmartRecyclerAdapter<VipPackage.DataDTO> {
    private Activity self;
    private CallBack callBack;

    /**
     * Leaves the activity and callback unset, and the row click handler calls the callback.
     */
    public VipPackageAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public VipPackageAdapter(Activity activity, @LayoutRes int layoutId, CallBack callBack) {
        super(layoutId);
        this.self = activity;
        this.callBack = callBack;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, VipPackage.DataDTO model, int position) {
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Titles follow row order: position 0 is "SVIP\nPLUS", 1 is "SVIP" and 2 is "VIP", each
        // with its price per year.
        if (position == 2) {
            holder.image(R.id.iv_head, R.drawable.ic_vip);
            holder.text(R.id.tv_title, "VIP");
            holder.text(R.id.tv_price, model.getPrice() + "/年");
        } else if (position == 1) {
            holder.image(R.id.iv_head, R.drawable.ic_vip);
            holder.text(R.id.tv_title, "SVIP");
            holder.text(R.id.tv_price, model.getPrice() + "/年");
        } else if (position == 0) {
            holder.image(R.id.iv_head, R.drawable.ic_vip);
            holder.text(R.id.tv_title, "SVIP\nPLUS");
            holder.text(R.id.tv_price, model.getPrice() + "/年");
        }
        if (model.isSelect()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_blue_2stoke_4radius);
        } else {
            holder.itemView.setBackgroundResource(R.color.white);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an already selected row does nothing, so the callback only ever receives
                // true.
                if (!model.isSelect()) {
                    callBack.check(true, position);
                }
            }
        });
    }

    public interface CallBack {
        void check(boolean isCheck, int pos);
    }
}
