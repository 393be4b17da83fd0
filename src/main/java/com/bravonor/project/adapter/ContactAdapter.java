/*
 * Feeds an indexable city list: index headers show the section title, and each content row shows a
 * city name with a check mark when that name occurs inside the current selection string.
 * updateSelectCity replaces the selection and redraws every row.
 */
package com.bravonor.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.bean.CityBean;

import me.yokeyword.indexablerv.IndexableAdapter;

public class ContactAdapter extends IndexableAdapter<CityBean.DataDTO> {

    private LayoutInflater mInflater;
    /**
     * Matched by substring, so one string can mark several cities, e.g. "A,B" checks both A and B;
     * an entity with an empty city name is always checked.
     */
    private  String selectCity = "";

    public ContactAdapter(Context context ,String selectcity) {
        mInflater = LayoutInflater.from(context);
        this.selectCity = selectcity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index_contact, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_picker_contact, parent, false);
        return new ContentVH(view);
    }
    /**
     * Redraws the whole list because any row's check state may change with the new selection.
     */
    public void updateSelectCity(String city){
        this.selectCity = city;
        notifyDataSetChanged();
    }
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityBean.DataDTO entity) {
        ContentVH vh = (ContentVH) holder;
        vh.tvName.setText(entity.getCity());
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether checked
        // or not.
        if (selectCity.contains(entity.getCity())){
            vh.ivCheck.setVisibility(View.VISIBLE);
        }else {
            vh.ivCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for section header rows, created in onCreateTitleViewHolder and cast back in
     * onBindTitleViewHolder.
     */
    private class IndexVH extends RecyclerView.ViewHolder {

        TextView tv;

        public IndexVH(View view) {
            super(view);
            tv = view.findViewById(R.id.tv_index);
        }
    }

    /**
     * Holder for city rows; ivCheck is the view found by img_avatar and serves as the check mark.
     */
    private class ContentVH extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivCheck;

        public ContentVH(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            ivCheck = view.findViewById(R.id.img_avatar);
        }
    }
}
