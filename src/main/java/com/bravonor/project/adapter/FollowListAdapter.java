/*
 * Binds each followed-user entry into a row with avatar, names, a profile line, company rating
 * counts and a follow button. The avatar and name open GuestDetailFragment in a new activity; the
 * row itself gets no tap handler here. The button posts a follow request, and on a success code it
 * flips between its two labels while the entry's follow flag is set to match, so rebinding keeps
 * the new state. Taps and the request callback need the host activity from the two-argument
 * constructor.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.FollowBean;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;

public class FollowListAdapter extends SmartRecyclerAdapter<FollowBean.DataDTO> {
    /**
     * Host activity, cast to XPageActivity for detail pages and used for colours and the request
     * callback; only the two-argument constructor sets it.
     */
    private Activity self;
    public FollowListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final FollowBean.DataDTO model, int position) {
        // A null entry gets a hidden row, and the next line restores visibility for recycled rows
        // that once held one.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ImageUtil.setHeadImages(holder.findView(R.id.iv_head), model.getUser_data().getUser_header());
        holder.text(R.id.tv_company, model.getUser_data().getCompany_name());
        holder.text(R.id.tv_name, model.getUser_data().getNick_name());
        // Sex code 1 selects the first label, any other value the second; Html.fromHtml colours
        // only the font-tagged years-in-trade part.
        holder.text(R.id.tv_tip, Html.fromHtml(((model.getUser_data().getSex() == 1) ? "男": "女")+ " | " + model.getUser_data().getAge() + "岁 | <font color=#0065FF>入行"+model.getUser_data().getYear()+"年</font>"));
        holder.text(R.id.tv_service, "服务 " + model.getUser_data().getCompany_service_cnt());
        holder.text(R.id.tv_pay, "付款 " + model.getUser_data().getCompany_pay_cnt());
        holder.text(R.id.tv_qulity, "质量 " + model.getUser_data().getCompany_quality_cnt());
        final TextView tvFollow = holder.findView(R.id.tv_follow);
        // Flag 1 means already followed and shows the grey unfollow label; any other value shows
        // the follow label, with text and colour reset on every bind.
        if (model.getFollow() ==1){
            tvFollow.setText("取消关注");
            holder.textColorId(R.id.tv_follow, R.color.color_999999 );
        }else {
            tvFollow.setText("关注+");
            holder.textColorId(R.id.tv_follow, R.color.color_fF5A623 );
        }
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the model lets the success handler update its follow flag alongside the
                // button.
                follow(model.getUser_data().getUser_id(),tvFollow, model);
            }
        });
        // Avatar and name lead to the same detail page, keyed by user id with the user's friend
        // source as guest type.
        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_data().getUser_id())
                        .putString("guesttype",model.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });
        holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_data().getUser_id())
                        .putString("guesttype", model.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });
    }
    /**
     * Posts the token and target user id without caching; one request toggles the follow, and the
     * direction is taken from the button's current text, not the model.
     */
    private void follow(int company_id, TextView tv_follow, FollowBean.DataDTO model) {

        PostRequest request = OkGo.<BaseBean>post("https://api.shop-app.example/fans/fans")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", Config.getInstance().getUser().getData().getToken())
                .params("target_user_id", company_id);

        request.execute(new JsonCallback<BaseBean>(self,true) {
            @Override
            public void onError(Response<BaseBean> response) {
                // Shows a connection error message when there is no raw response, otherwise the
                // bare HTTP status code, e.g. "404".
                XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code())+"");
            }
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Any code other than 0 leaves the button as it was and shows the server's message
                // as an error.
                if (response.body().getCode() == 0) {
                    // If the label reads unfollow it switches to follow with flag 0; any other
                    // label switches to unfollow with flag 1.
                    if ("取消关注".equals(tv_follow.getText().toString())){
                        tv_follow.setText("关注+");
                        tv_follow.setTextColor(self.getResources().getColor(R.color.color_fF5A623));
                        model.setFollow(0);
                    }else {
                        tv_follow.setText("取消关注");
                        tv_follow.setTextColor(self.getResources().getColor(R.color.color_999999));
                        model.setFollow(1);
                    }

                    XToastUtils.success(response.body().getErrmsg());
                } else {
                    XToastUtils.error(response.body().getErrmsg());
                }
            }
        });

    }

    /**
     * Stores the host activity used by the click handlers and the request callback.
     */
    public FollowListAdapter(Activity self , @LayoutRes int layoutResId) {

        super(layoutResId);
        this.self = self;
    }
}
