/*
 * Builds a message screen: five shortcut icons with count badges sit above an embedded RongIM
 * conversation list. The counts come from a polled endpoint. getMessageNum runs when a
 * TimeTaskUtil tick finds enough time has passed, on a LOGIN_REST event and after an
 * IMLoginSuccessEvent. Each successful result updates the badges here and is also forwarded to the
 * conversation list fragment. The IM login handler also installs a RongIM user-info provider that
 * fetches profiles with a blocking request and pins two fixed conversations to the top.
 */
package com.bravonor.project.fragment;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.bean.MessageNumBean;
import com.bravonor.project.bean.User;
import com.bravonor.project.chat.CustomConversationListFragment;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.event.IMLoginSuccessEvent;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.NetUtils;
import com.bravonor.project.utils.TimeTaskUtil;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.DragPointView;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "menu_chat")
public class ChatFragment extends BaseFragment {
    
    @BindView(R.id.iv_buy)
    ImageView ivBuy;
    @BindView(R.id.dv_buy_num)
    DragPointView dvBuyNum;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.dv_report_num)
    DragPointView dvReportNum;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.dv_comment_num)
    DragPointView dvCommentNum;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.dv_zan_num)
    DragPointView dvZanNum;
    @BindView(R.id.iv_see)
    ImageView ivSee;
    @BindView(R.id.dv_see_num)
    DragPointView dvSeeNum;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Created once by initConversationList and reused afterwards. getMessageNum forwards counts to
     * it whenever it is non-null.
     */
    public CustomConversationListFragment mConversationListFragment = null;

    /**
     * Time of the last poll in seconds. Because it starts at 0, the first timer tick always polls.
     */
    private int orginalTime =0;

    final Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long currentTimeMillis = System.currentTimeMillis();
            int nowTime = (int) (currentTimeMillis / 1000);
            // The difference must be more than 10. With orginalTime 100, a tick at 110 does
            // nothing and a tick at 111 polls and stores 111.
            if(nowTime - 10 > orginalTime) {
                orginalTime = nowTime;
                getMessageNum();
            }
        }
    };

    /**
     * The EventBus registration made in initViews lasts until here, so events can still arrive
     * after the view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onDestroyView() {
        //关闭定时器清除消息
        TimeTaskUtil.getInstance().remove(handler);
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String msg) {
        // Re-reads the stored user details so the VIP check in onViewClicked uses fresh data, then
        // refreshes the counts.
        if (msg == "LOGIN_REST") {
            mUser = Config.getInstance().getUserDetail();
            getMessageNum();
        }
    }


    private void getMessageNum() {
        // Without a stored user there is no token to send, so no request is made.
        if(Config.getInstance().getUser() == null)return;
        PostRequest<MessageNumBean> request = OkGo.<MessageNumBean>post("https://api.app.example/message/num")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", Config.getInstance().getUser().getData().getToken());
        // Runs on the response callback, so the badges are updated directly from here.
        request.execute(new JsonCallback<MessageNumBean>(self,false) {
            @Override
            public void onSuccess(Response<MessageNumBean> response) {
                MessageNumBean result = response.body();
                if(result.getCode() == 0){
                    updateMessageNum(result.getData());
                    if(mConversationListFragment != null){
                        mConversationListFragment.refreshMessageNum(result);
                    }
                }

            }

            // Failures are ignored. The next timer tick after the interval tries again.
            @Override
            public void onError(Response<MessageNumBean> response) {

            }
        });
    }

    /**
     * A badge is set and shown only when its count is above zero. A zero count leaves the badge as
     * it was.
     */
    private void updateMessageNum(MessageNumBean.DataDTO data) {
        if(data == null)return;
        if(data.getPurchase_num() > 0){
            dvBuyNum.setText(String.valueOf(data.getPurchase_num()));
            dvBuyNum.setVisibility(View.VISIBLE);
        }
        if(data.getOffer_num() > 0) {
            dvReportNum.setText(String.valueOf(data.getOffer_num()));
            dvReportNum.setVisibility(View.VISIBLE);
        }
        if(data.getDiscuss_num() > 0) {
            dvCommentNum.setText(String.valueOf(data.getDiscuss_num()));
            dvCommentNum.setVisibility(View.VISIBLE);
        }
        if(data.getLike_num() > 0) {
            dvZanNum.setText(String.valueOf(data.getLike_num()));
            dvZanNum.setVisibility(View.VISIBLE);
        }
        if(data.getAll_num() >0) {
            dvSeeNum.setText(String.valueOf(data.getAll_num()));
            dvSeeNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @OnClick({R.id.iv_buy, R.id.iv_report, R.id.iv_comment, R.id.iv_zan, R.id.iv_see})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_buy:
                // These two entries post strings for EventBus subscribers elsewhere to react to.
                // The other three open pages directly.
                EventBus.getDefault().post("PAGE_MY_OFFER");
                break;
            case R.id.iv_report:
                EventBus.getDefault().post("PAGE_MY_REPORT");
                break;
            case R.id.iv_comment:
                openNewPage(CommenRepeatFragment.class);
                break;
            case R.id.iv_zan:
                openNewPage(ZanListFragment.class,"pageFrom","quality");
                break;
            case R.id.iv_see:
                // A null user or a vip value other than 1 shows the upgrade dialog. Its positive
                // button opens the VIP center, and the dialog can only be closed with a button.
                if(mUser == null || mUser.getData().getUser_info().getVip() != 1) {
                    new MaterialDialog.Builder(self).title(R.string.not_vip_cansee)
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .content("您还不是会员，暂时不能查看，请开通或者升级会员")
                            .positiveText(R.string.vip_open).negativeText(R.string.menu_nagetive)
                            .onPositive((dialog, which) -> {
                                //立即开通
                                openNewPage(VipCenterFragment.class);
                            }).show();
                }else {
                    openNewPage(SeeMeFragment.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * BACKGROUND delivery keeps this handler off the main thread. The provider it installs makes a
     * synchronous network call inside getUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void commandResult(IMLoginSuccessEvent event) {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override public UserInfo getUserInfo(String userId) {
                try {
                    Map<String, Object> maps = new HashMap<>();
                    // The token is added only when it is non-empty. The user id is always sent.
                    if (!TextUtils.isEmpty(token)) {
                        maps.put("token", token);
                    }
                    maps.put("user_id", userId);
                    OkLogger.e("userid-" + userId);
                    // Blocking call. An IOException here, or any failure while parsing or reading
                    // the profile below, makes the provider return null.
                    String response = NetUtils.post("https://api.app.example/user/get_user_info", maps);
                    try {
                        User user = new Gson().fromJson(response, User.class);
                        UserInfo userInfo = new UserInfo(userId,
                                user.getData().getUser_info().getNick_name(),
                                Uri.parse(user.getData().getUser_info().getUser_header()));
                        // The raw response JSON is kept as the UserInfo extra, so the whole
                        // profile travels with the name and avatar.
                        userInfo.setExtra(response);
                        OkLogger.e("userId-" + userId+"|username-"+user.getData().getUser_info().getNick_name());
                        return userInfo;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {}
                return null;
            }
        }, true);
        // Pins two fixed private conversations, identified by target id, to the top of the list.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, "141", true,
                null);
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, "200", true,
                null);

        // Refreshes the counts once IM login has finished, independent of the timer.
        getMessageNum();
    }

    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //添加statusBar占位
        addStateBarHeight();
        // Uses the activity's fragment manager to place the list into the container.
        // commitAllowingStateLoss lets the commit happen even after state has been saved, where a
        // plain commit would throw.
        Fragment fragment = initConversationList();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commitAllowingStateLoss();

        // Starts the ticks that drive the polling. onDestroyView removes the handler again.
        TimeTaskUtil.getInstance().add(handler);
    }

    private Fragment initConversationList() {
        if (mConversationListFragment == null) {
            CustomConversationListFragment listFragment = new CustomConversationListFragment();
            ConversationListAdapter conversationListAdapter = new ConversationListAdapter(RongContext.getInstance());
            listFragment.setAdapter(conversationListAdapter);
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                    .build();
            listFragment.setUri(uri);
            mConversationListFragment = listFragment;
        }
        return mConversationListFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
