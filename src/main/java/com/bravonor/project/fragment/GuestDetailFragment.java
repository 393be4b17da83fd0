/*
 * Shows another user's profile page: a header with company, avatar, rating counters and products,
 * above a paged list of that user's posts, plus follow, greeting, collect and rating actions.
 * initViews reads the target id, builds the header and list, then calls getFirstData to load the
 * profile. The first successful load fills every view through updateDataView, which also starts
 * getPostData for page 1. Later loads only refresh the follow and greeting buttons. mGuestUser is
 * the shared profile state: the follow, greeting, rating and collect actions read ids from it, and
 * rating and collect flip its flags locally once the server accepts.
 */
package com.bravonor.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.adapter.GuestPostAdapter;
import com.bravonor.project.adapter.ProductAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.PostBean;
import com.bravonor.project.bean.ProductDTO;
import com.bravonor.project.bean.User;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.chat.IMManager;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.DialogUtils;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.DragPointView;
import com.bravonor.project.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */

@Page(name = "GUEST_DETAIL")
public class GuestDetailFragment extends BaseFragment {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_companySure)
    TextView tvCompanySure;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Set by the header ViewHolder when it binds the inflated header, and released in onDestroy.
     */
    private Unbinder unbinder;
    @BindView(R.id.mRecyclerView)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    /**
     * Header view inflated in initViews and added to the post list before the adapter is set, so
     * it scrolls together with the posts.
     */
    private View header;
    /**
     * Holds the header's bound views; updateDataView, updateCollect and doZan write into it.
     */
    private ViewHolder holder;
    private GuestPostAdapter guestPostAdapter;
    /**
     * Posts from every page loaded so far. Page 1 clears it, later pages append to it, and the
     * whole list is handed to the adapter on each display.
     */
    private List<PostBean.DataDTO> posts = new ArrayList<>();
    private int mPage = 1;//加载页数

    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.iv_realName)
    ImageView ivRealName;
    @BindView(R.id.bt_follow)
    Button btFollow;
    @BindView(R.id.bt_hello)
    Button btHello;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Products of the guest, rebuilt from the profile in updateDataView.
     */
    private List<ProductDTO> products = new ArrayList<>();
    ProductAdapter mAdapter;
    /**
     * Null until the first successful profile load. getFirstData uses that null check to choose
     * between a full view fill and a follow-button refresh.
     */
    private User mGuestUser;
    /**
     * Target id taken from the "company_id" argument and sent as user_id when loading the profile.
     * It is also compared with mUserId to detect the viewer's own page.
     */
    private int mGuestID;
    private String GuestType="";//来源类型

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guest_detail;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * Loads the guest's profile, sending an empty token when no one is logged in. The first
     * success stores the body and fills the page, or shows the empty state when user_info is
     * missing. Later calls come after a follow succeeds; they replace mGuestUser and only run
     * updateFollowView, so the header and posts are not reloaded. A non-zero code or a network
     * error shows the empty state.
     */
    protected void getFirstData() {
        OkGo.<User>post("https://api.service-host.example/user/get_user_info")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_id", mGuestID)
                .params("token", (Config.getInstance().getUser() == null) ? "" : Config.getInstance().getUser().getData().getToken())
                .execute(new JsonCallback<User>(self,false) {

                    @Override
                    public void onSuccess(Response<User> response) {
                        User body = response.body();
                        if (body.getCode() == 0) {
                            if(mGuestUser==null){
                                mGuestUser=body;
                                if(mGuestUser!=null&&mGuestUser.getData().getUser_info()!=null){
                                    updateDataView();
                                }else {
                                    showEmpty();
                                }
                            }else {
                                mGuestUser=body;
                                if(mGuestUser!=null&&mGuestUser.getData().getUser_info()!=null){
                                    updateFollowView();
                                }
                            }
                        } else {
                            showEmpty();
                            XLogger.e(body.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<User> response) {
                        showEmpty();
                        // Logs the HTTP message, or a fixed connection-error text when no raw
                        // response came back.
                        XLogger.e((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()) + "");
                    }
                });
    }

    /**
     * Fetches one page of the guest's posts for the current mPage. It needs mGuestUser loaded,
     * because the user id comes from its user_info.
     */
    private void getPostData() {
        OkGo.<PostBean>post("https://api.service-host.example/user/my_card")//
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", mPage)
                .params("token", token)
                .params("user_id", mGuestUser.getData().getUser_info().getUser_id())
                .execute(new JsonCallback<PostBean>(self,false) {
                    @Override
                    public void onSuccess(Response<PostBean> response) {
                        PostBean body = response.body();
                        if (body.getCode() == 0) {
                            List<PostBean.DataDTO> data = body.getData();
                            // Page 1 replaces earlier results. An empty first page ends loading at
                            // once, with the content shown and no load-more.
                            if (mPage == 1) {
                                posts.clear();
                                if (data.size() == 0) {
                                    showNoMore();
                                    return;
                                }
                            }

                            posts.addAll(data);
                            // A full page of 15 means more may follow, so load-more stays on. For
                            // example, 15 items keep paging open, while 9 items mark the end.
                            if (data.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        } else {
                            // mPage was already raised by onLoadMore, so a failed later page rolls
                            // it back. The next pull then asks for the same page again instead of
                            // skipping it.
                            if (mPage > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showNoMore();
                            }
                            XLogger.e(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<PostBean> response) {
                        // Same rollback as for a server error code: if page 3 fails, mPage goes
                        // back to 2.
                        if (mPage > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showNoMore();
                        }
                        // Logs the HTTP status code, or the fixed connection-error text when there
                        // is no raw response.
                        XLogger.e((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                    }
                });
    }


    @Override
    protected void initViews() {
        // The page must be opened with arguments holding "guesttype" and "company_id"; a missing
        // id falls back to 0.
        Bundle arguments = getArguments();
        // Passed on unchanged as the "source" of greetings sent from this page.
        GuestType=arguments.getString("guesttype");
        mGuestID=arguments.getInt("company_id",0);
        // The header holder binds here, before initRecyclerView adds the header and before any
        // data arrives.
        header = LayoutInflater.from(self).inflate(R.layout.fragment_guest_post_head, null);
        holder = new ViewHolder(header);
        initRecyclerView();
        // The loading state stays until getFirstData ends in showEmpty, or until getPostData ends
        // in showNoMore or showSuccess.
        mLlStateful.showLoading();
        getFirstData();

    }
    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mRecyclerView.addHeaderView(header);
        // The adapter is given the host activity cast to XPageActivity, so this page must live in
        // one.
        mRecyclerView.setAdapter(guestPostAdapter = new GuestPostAdapter((XPageActivity) getActivity(), R.layout.item_mypost_drop));
        // Each load-more raises mPage before fetching, so getPostData asks for the next page. Both
        // failure paths undo the increment.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                getPostData();
            }
        });
        // Only load-more is used; pull-to-refresh stays off here and is switched off again in
        // showNoMore and showSuccess.
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Used when the profile can't be shown. It also disables load-more, so no post paging starts.
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    /**
     * Shows the posts gathered so far and marks the list as complete, so further pulls do nothing
     * until showSuccess resets that state.
     */
    private void showNoMore() {
        guestPostAdapter.refresh(posts);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Shows the posts and re-arms load-more; resetNoMoreData clears an end state set earlier by
     * showNoMore.
     */
    private void showSuccess() {
        guestPostAdapter.refresh(posts);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the header binding made by ViewHolder is released here.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.tv_companySure, R.id.iv_back,R.id.bt_hello, R.id.bt_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popToBack();
                break;
            case R.id.bt_follow: //关注
                // Logged-out users are sent to login first. A logged-in tap does nothing until the
                // profile has loaded.
                if (mUser == null) {
                    openPage(LoginFragment.class);
                } else if (mGuestUser != null) {
                    doFollow();
                }
                break;
            case R.id.bt_hello: //打招呼
                if (mUser == null) {
                    openPage(LoginFragment.class);
                    return;
                }
                if (mGuestUser == null) {
                    return;
                }
                // Friends, and users who follow the viewer, open a chat directly. Anyone else gets
                // a greeting dialog whose text is posted by submitMessage. updateFollowView labels
                // the button with the same test.
                if (mGuestUser.getData().getUser_info().getIs_friend() != 1&&mGuestUser.getData().getUser_info().getIs_follow_me()!=1) {
                    DialogUtils.showHi(self, new DialogUtils.StringCallBack() {
                        @Override
                        public void onBack(String content) {
                            submitMessage(content);
                        }
                    });
                    return;

                } else {
                    // The conversation is keyed by the guest's user id as a string and titled with
                    // the guest's nickname.
                    IMManager.startConversation(self, String.valueOf(mGuestUser.getData().getUser_info().getUser_id()), mGuestUser.getData().getUser_info().getNick_name());
                }
                break;

        }
    }

    /**
     * 提交私信
     *
     * @param content
     */
    private void submitMessage(String content) {
        // Sends the greeting text together with the source type received when the page opened.
        // Code 0 toasts the server message as success. Code 1081 shows a dialog saying the daily
        // greeting count is used up, and its positive button opens VipCenterFragment. Any other
        // code shows the server message as a warning.
        OkGo.<BaseBean>post("https://api.service-host.example/friend/hello")//
                .cacheMode(CacheMode.NO_CACHE)
                .params("source",GuestType)
                .params("content", content)
                .params("token", token)
                .params("target_user_id", mGuestUser.getData().getUser_info().getUser_id())
                .execute(new JsonCallback<BaseBean>(self,false) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getCode() == 0) {
                            XToastUtils.success(body.getErrmsg());
                        } else if(body.getCode()==1081){
                            new MaterialDialog.Builder(self)
                                    .title(R.string.title_reminder)
                                    .content("为了优化用户体验，你的当日打招呼次数已用完，如需更多,请升级会员!")
                                    .positiveText(R.string.vip_open)
                                    .negativeText(R.string.menu_nagetive)
                                    .onPositive((dialog, which) -> {
                                        openNewPage(VipCenterFragment.class);
                                    })
                                    .show();
                        }else {
                            XToastUtils.warning(body.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.warning((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                    }
                });
    }

    /**
     * 关注
     */
    private void doFollow() {
        // Follows the guest and, on success, calls getFirstData again. Since mGuestUser is already
        // set, that reload only refreshes the follow and greeting buttons from the server's new
        // flags.
        OkGo.<BaseBean>post("https://api.service-host.example/fans/fans")//
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("target_user_id", mGuestUser.getData().getUser_info().getUser_id())
                .execute(new JsonCallback<BaseBean>(self,true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getCode() == 0) {
                            getFirstData();
                        } else {
                            XToastUtils.warning(body.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.warning((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                    }
                });
    }

    /**
     * 点赞
     */
    private void doZan(String type) {
        // Toggles one rating ("quality", "service" or "pay", passed by the header click listeners)
        // for the guest's company. The request carries no on/off value, so the local state flips
        // only after code 0. A flag of 1 means already rated: it becomes 2 and the count drops by
        // one. Any other flag becomes 1 and the count rises by one; for example, flag 1 with count
        // 5 turns into flag 2 with count 4. Only the matching counter text is redrawn, and a
        // non-zero code changes nothing.
        OkGo.<BaseBean>post("https://api.service-host.example/user/user_zan")//
                .cacheMode(CacheMode.NO_CACHE)
                .params("type", type)//quality质量  service服务  pay支付
                .params("token", token)
                .params("company_id", mGuestUser.getData().getUser_info().getCompany_id())
                .execute(new JsonCallback<BaseBean>(self,false) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getCode() == 0) {
                            UserDataDTO data = mGuestUser.getData().getUser_info();
                            if(type=="quality"){
                                if(data.getIs_zan_quality()==1){
                                    data.setIs_zan_quality(2);
                                    data.setCompany_quality_cnt(data.getCompany_quality_cnt()-1);
                                }else {
                                    data.setIs_zan_quality(1);
                                    data.setCompany_quality_cnt(data.getCompany_quality_cnt()+1);
                                }
                                holder.tvQulity.setText(""+data.getCompany_quality_cnt());
                            }else if(type=="service"){
                                if(data.getIs_zan_service()==1){
                                    data.setIs_zan_service(2);
                                    data.setCompany_service_cnt(data.getCompany_service_cnt()-1);
                                }else {
                                    data.setIs_zan_service(1);
                                    data.setCompany_service_cnt(data.getCompany_service_cnt()+1);
                                }
                                holder.tvService.setText(""+data.getCompany_service_cnt());
                            }else if(type=="pay"){
                                if(data.getIs_zan_pay()==1){
                                    data.setIs_zan_pay(2);
                                    data.setCompany_pay_cnt(data.getCompany_pay_cnt()-1);
                                }else {
                                    data.setIs_zan_pay(1);
                                    data.setCompany_pay_cnt(data.getCompany_pay_cnt()+1);
                                }
                                holder.tvPay.setText(""+data.getCompany_pay_cnt());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.warning((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                    }
                });
    }

    private void updateDataView() {
        //获取动态
        getPostData();

        // Fills the whole page from the freshly loaded profile; it is called from the first
        // successful getFirstData, after getPostData has started the first page.
        UserDataDTO data = mGuestUser.getData().getUser_info();
        updateFollowView();

        if (data.getIs_real_name() == 1) {
            ivRealName.setVisibility(View.VISIBLE);
        } else {
            ivRealName.setVisibility(View.GONE);
        }
        ImageUtil.setHeadImages(ivHead, data.getCompany_logo());
        // The company logo goes to the top-bar avatar, and the user's own head image goes to the
        // header card.
        ImageUtil.setHeadImages(holder.ivUserHead, data.getUser_header());
        ivHead.setVisibility(View.VISIBLE);
        tvName.setText(data.getCompany_name());
        // A sex code of 1 gives one label and any other value gives the other; the age follows
        // with its unit.
        holder.tvSexAge.setText((data.getSex() == 1 ? "男" : "女") + " | " + data.getAge() + "岁");
        holder.tvQulity.setText(""+data.getCompany_quality_cnt());
        holder.tvService.setText(""+data.getCompany_service_cnt());
        holder.tvPay.setText(""+data.getCompany_pay_cnt());
        holder.tvUsername.setText(data.getNick_name());
        holder.tvWorkAge.setText("在 " + data.getCompany_business() + " 入行 " + data.getYear() + "年");
        updateCollect();
        // Logged-out viewers tapping the collect button are sent to login; otherwise doCollect
        // toggles the flag.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser == null) {
                    openPage(LoginFragment.class);
                } else {
                    doCollect();
                }
            }
        });

        // The product list is cleared each time. The product RecyclerView gets an adapter only
        // when the profile has at least one product, so with none it stays empty.
        products.clear();
        if (data.getProduct() != null && data.getProduct().size() > 0) {
            products.addAll(data.getProduct());
            WidgetUtils.initRecyclerView(holder.rvProduct, 0);
            holder.rvProduct.setAdapter(mAdapter = new ProductAdapter(self, R.layout.item_product_type));
            mAdapter.refresh(products);
        }
        // Each rating tile plays the same animation on its icon before calling doZan. The
        // animation runs whether or not the request succeeds.
        holder.rlQulity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation= AnimationUtils.loadAnimation(self, R.anim.zan_anim);
                holder.ivQulity.startAnimation(animation);
                doZan("quality");
            }
        });
        holder.rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation= AnimationUtils.loadAnimation(self, R.anim.zan_anim);
                holder.ivService.startAnimation(animation);
                doZan("service");
            }
        });
        holder.rlPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation= AnimationUtils.loadAnimation(self, R.anim.zan_anim);
                holder.ivPay.startAnimation(animation);
                doZan("pay");
            }
        });
        // Opens FriendSourceChangeFragment in a new activity, passing the guest id and the guest's
        // current friend source.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PageOption(FriendSourceChangeFragment.class)
                        .putInt("friendId", mGuestID)
                        .putString("change_source", mGuestUser.getData().getUser_info().getFriend_source())
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });
    }

    /**
     * An is_collect of 1 shows the filled "added" style. Any other value, including the 2 set by
     * doCollect, shows the outline style.
     */
    private void updateCollect() {
        if (mGuestUser.getData().getUser_info().getIs_collect()==1) {
            holder.tvEdit.setText("已添加");
            holder.tvEdit.setBackgroundResource(R.drawable.shape_bottom_blue_4radius);
            holder.tvEdit.setTextColor(getResources().getColor(R.color.white));
        } else {
            holder.tvEdit.setText("添加至群发");
            holder.tvEdit.setBackgroundResource(R.drawable.shape_blue_stoke_white_bg);
            holder.tvEdit.setTextColor(getResources().getColor(R.color.login_text_blue));
        }
    }

    /**
     * Binds the post-list header's views. It is created once in initViews and stores the header's
     * unbinder in the fragment's field.
     */
    class ViewHolder {
        @BindView(R.id.iv_userHead)
        RoundImageView ivUserHead;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.iv_more)
        ImageView ivMore;
        @BindView(R.id.tv_sexAge)
        TextView tvSexAge;
        @BindView(R.id.tv_workAge)
        TextView tvWorkAge;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.rv_product)
        RecyclerView rvProduct;
        @BindView(R.id.rl_qulity)
        RelativeLayout rlQulity;
        @BindView(R.id.rl_service)
        RelativeLayout rlService;
        @BindView(R.id.rl_pay)
        RelativeLayout rlPay;
        @BindView(R.id.dv_qualityNum)
        DragPointView dvQualityNum;
        @BindView(R.id.dv_serviceNum)
        DragPointView dvServiceNum;
        @BindView(R.id.dv_payNum)
        DragPointView dvPayNum;
        @BindView(R.id.tv_qulity)
        TextView tvQulity;
        @BindView(R.id.iv_qulity)
        ImageView ivQulity;
        @BindView(R.id.tv_service)
        TextView tvService;
        @BindView(R.id.iv_service)
        ImageView ivService;
        @BindView(R.id.tv_pay)
        TextView tvPay;
        @BindView(R.id.iv_pay)
        ImageView ivPay;

        public ViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Redraws the bottom action bar from the profile flags; it runs on the first fill and after
     * each successful follow.
     */
    private void updateFollowView() {

        UserDataDTO data = mGuestUser.getData().getUser_info();
        // On one's own profile the bottom bar is hidden, so follow and greeting can't target
        // oneself.
        if (mGuestID==mUserId) {
            llBottom.setVisibility(View.GONE);
        }
        // Both flags are read. Friend or follows-me gives the chat label, matching the branch
        // taken in onViewClicked.
        if ((data.getIs_friend() == 1)|(data.getIs_follow_me()==1)) {
            btHello.setText("聊一聊");
        } else {
            btHello.setText("打招呼");
        }

        // Following and being friends both show the grey unfollow style. A tap still goes to
        // doFollow, and the new state comes back from the reload.
        if (data.getIs_follow() == 1 || data.getIs_friend() == 1) {
            btFollow.setTextColor(getResources().getColor(R.color.color_999999));
            btFollow.setBackgroundResource(R.drawable.shape_grey_round_16radius);
            btFollow.setText("取消关注");
        } else {
            btFollow.setTextColor(getResources().getColor(R.color.white));
            btFollow.setBackgroundResource(R.drawable.shape_blue_round_16radius);
            btFollow.setText("+ 关注");
        }
    }

    /**
     * Toggles the guest's collect flag on the server. As in doZan, the local flag flips between 1
     * and 2 only on code 0, and updateCollect then restyles the header button.
     */
    private void doCollect() {
        OkGo.<BaseBean>post("https://api.service-host.example/user/user_collect")//
                .cacheMode(CacheMode.NO_CACHE)
                .params("token",token)
                .params("target_user_id", mGuestUser.getData().getUser_info().getUser_id())
                .execute(new JsonCallback<BaseBean>(self,true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getCode() == 0) {
                            if(mGuestUser.getData().getUser_info().getIs_collect()==1){
                                mGuestUser.getData().getUser_info().setIs_collect(2);
                            }else {
                                mGuestUser.getData().getUser_info().setIs_collect(1);
                            }
                            updateCollect();
                        } else {
                            XToastUtils.warning(body.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.warning((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                    }
                });
    }
}
