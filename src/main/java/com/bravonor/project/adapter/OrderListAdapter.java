/*
 * Fills each order row from an OrderListBean.DataDTO, writing title, price, time, status name and
 * order number into text views of the layout passed to the constructor.
 */
package com.bravonor.project.adapter;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.OrderListBean;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class OrderListAdapter extends SmartRecyclerAdapter<OrderListBean.DataDTO> {

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, OrderListBean.DataDTO dto, int position) {
        holder.text(R.id.tv_title,dto.getTitle());
        // Appends the yuan unit to the price, so a price of 12.5 shows as "12.5元".
        holder.text(R.id.tv_money,dto.getPrice()+"元");
        holder.text(R.id.tv_time,dto.getTime());
        holder.text(R.id.tv_state,dto.getStatus_name());
        holder.text(R.id.tv_order_no,"订单号："+dto.getOrder_num());

    }

    public OrderListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
}
