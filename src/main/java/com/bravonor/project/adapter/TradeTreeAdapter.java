/*
 * Binds a three-level tree of trade categories into a swipe-and-drag tree list, picking a layout
 * and binding per row type. Type 1 rows show a top-level DataDTO and type 2 rows a SonListDTO,
 * each with its name, a selected count and an arrow that reflects whether the node is expanded.
 * Type 3 leaf rows show a GrandsonListDTO name and a check mark when selected. The ids registered
 * in initIds must cover every view that bindData fetches with getView.
 */
package com.bravonor.project.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.goweii.swipedragtreerecyclerviewlibrary.adapter.BaseSwipeDragTreeAdapter;
import com.goweii.swipedragtreerecyclerviewlibrary.adapter.BaseTypeAdapter;
import com.goweii.swipedragtreerecyclerviewlibrary.entity.TreeData;
import com.goweii.swipedragtreerecyclerviewlibrary.entity.TypeData;
import com.bravonor.project.R;
import com.bravonor.project.bean.TradeBean;

public class TradeTreeAdapter extends BaseSwipeDragTreeAdapter {
    /**
     * 适配器数据绑定
     *
     * @param holder   ViewHolder, 通过getView获取控件
     * @param typeData 每项数据
     */
    @Override
    protected void bindData(BaseTypeAdapter.BaseViewHolder holder, TypeData typeData) {
        // The cast holds for holders built through creatHolder, which returns the base class's
        // SwipeDragTreeViewHolder.
        BaseSwipeDragTreeAdapter.SwipeDragTreeViewHolder holder1 = (BaseSwipeDragTreeAdapter.SwipeDragTreeViewHolder) holder;
        TextView tvTitle;
        TextView tvNum;
        ImageView ivArrow;
        // The type number must be one registered in initIds; any other value matches no case and
        // leaves the row's views untouched.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 1:
                TreeData treeData = (TreeData) typeData;
                tvTitle = (TextView) holder1.getView(R.id.tv_name);
                tvNum = (TextView) holder1.getView(R.id.tv_num);
                ivArrow = (ImageView) holder1.getView(R.id.iv_arrow);
                // For type 1 the data must be a DataDTO, otherwise the cast throws
                // ClassCastException.
                TradeBean.DataDTO demoData = (TradeBean.DataDTO) typeData.getData();
                tvTitle.setText(demoData.getName());
                // With a selectNum of 3 this shows "已选3项".
                tvNum.setText("已选"+demoData.getSelectNum()+"项");
                // Both branches set an image, so a recycled row never keeps the arrow from its
                // previous node.
                if (treeData.isExpand()) {
                    ivArrow.setImageResource(R.mipmap.icon_arrow_down_small);
                } else {
                    ivArrow.setImageResource(R.mipmap.icon_arrow_right_small);
                }
                break;
            case 2:
                TreeData treeData2 = (TreeData) typeData;
                TextView tvTitle2 = (TextView) holder1.getView(R.id.tv_name);
                TextView tvNum2 = (TextView) holder1.getView(R.id.tv_num);
                ImageView ivArrow2 = (ImageView) holder1.getView(R.id.iv_arrow);
                // Type 2 rows carry SonListDTO data, one level below DataDTO.
                TradeBean.DataDTO.SonListDTO demoData2 = (TradeBean.DataDTO.SonListDTO) typeData.getData();
                tvNum2.setText("已选"+demoData2.getSelectNum()+"项");
                tvTitle2.setText(demoData2.getName());
                if (treeData2.isExpand()) {
                    ivArrow2.setImageResource(R.mipmap.icon_arrow_down_small);
                } else {
                    ivArrow2.setImageResource(R.mipmap.icon_arrow_right_small);
                }
                break;
            // Leaf rows are not cast to TreeData and show no count; the registered iv_arrow is
            // never set here.
            case 3:
                TextView tvTitle3 = (TextView) holder1.getView(R.id.tv_name);
                TradeBean.DataDTO.SonListDTO.GrandsonListDTO demoData3 = (TradeBean.DataDTO.SonListDTO.GrandsonListDTO) typeData.getData();
                tvTitle3.setText(demoData3.getName());
                ImageView iv_check = (ImageView) holder1.getView(R.id.iv_check);
                // Visibility is set in both branches so a recycled leaf row does not keep a stale
                // check mark.
                if(demoData3.isSelect()){
                    iv_check.setVisibility(View.VISIBLE);
                }else {
                    iv_check.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 每种类型的布局以及控件id
     * 将所有的布局文件一次性set
     */
    @Override
    public void initIds() {
        // Each call ties a type number to its layout and to the ids getView can look up; type 3
        // lists iv_check in place of tv_num, matching bindData.
        putTypeLayoutViewIds(1, R.layout.item_trade_one, new int[]{R.id.iv_arrow, R.id.tv_name,R.id.tv_num}, new int[]{0, 0,0});
        putTypeLayoutViewIds(2, R.layout.item_trade_two, new int[]{R.id.iv_arrow, R.id.tv_name,R.id.tv_num}, new int[]{0, 0,0});
        putTypeLayoutViewIds(3, R.layout.item_trade_three, new int[]{R.id.iv_arrow, R.id.tv_name,R.id.iv_check}, new int[]{0, 0,0});
    }

    /**
     * 自定义创建ViewHolder方式(按需重写)
     *
     * @param itemView 条目控件
     * @param type     布局类型
     * @return ViewHolder
     */
    @Override
    protected BaseSwipeDragTreeAdapter.SwipeDragTreeViewHolder creatHolder(View itemView, int type) {
        // Defers to the base class's holder creation.
        return super.creatHolder(itemView, type);
    }
}
