/*
 * Hosts a one-to-one chat screen built on RongIM's ConversationFragment, reading the target id,
 * conversation type and title from the intent's data URI. During creation it fetches the other
 * party's profile to fill a header card, registers global portrait-click and send listeners, and
 * asks the server whether sending is allowed. The send listener reads the canSend and msg fields
 * set by that check and replaces a blocked message with a local notice. Header buttons follow the
 * other party, report them, open their detail page or open a buy-select page. The listeners are
 * reinstalled in onResume and cleared in onPause when the activity is finishing.
 */
package com.bravonor.project.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.MyBuyBean;
import com.bravonor.project.bean.User;
import com.bravonor.project.core.BaseActivity;
import com.bravonor.project.fragment.BuySelectFragment;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.RoundImageView;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.Locale;

public class ConversationActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Conversation title taken from the "title" query parameter and shown in tvTitle.
     */
    String title;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.iv_company_head)
    RoundImageView ivCompanyHead;

    @BindView(R.id.iv_realname)
    ImageView ivRealName;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_user)
    TextView tvCompanyUser;
    @BindView(R.id.bt_report)
    TextView tvReport;
    @BindView(R.id.bt_post)
    TextView btPost;
    @BindView(R.id.rl_company)
    RelativeLayout rlCompany;
    @BindView(R.id.rong_content)
    FrameLayout rongContent;
    /**
     * The other party's profile, set only when the user-info request returns code 0; it stays null
     * until then, so the header click cases check it before use.
     */
    private User mGuestUser;
    /**
     * The other party's id from the "targetId" query parameter; it is the chat target, the
     * parameter of the profile, send-check and report requests, and is parsed as an int for the
     * buy-select page.
     */
    private String targetId;
    private ConversationFragment fragment;
    /**
     * Reference to this activity used by the dialog, the request callbacks and page openings
     * inside anonymous classes.
     */
    private ConversationActivity self;
    private Conversation.ConversationType conversationType;
    /**
     * Text of the local notice shown when sending is blocked, filled from the send-check error
     * message or, on a request error, from the raw response message.
     */
    private String msg;
    /**
     * Starts true, so messages pass until the send check answers; a nonzero result code turns it
     * false.
     */
    private boolean canSend = true;
    private int orginalTime = 0;
    /**
     * Kept in fields so onResume can reinstall the same listener instances that initViews created.
     */
    private RongIM.ConversationClickListener conversationClickListener;
    private RongIM.OnSendMessageListener sendMessageListener;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected boolean isSupportSlideBack() {
        return false;
    }

    /**
     * Only the positive button calls reportCard; the negative button just closes the dialog.
     */
    private void showReportDialog() {
        new MaterialDialog.Builder(self)
                .title(R.string.title_reminder)
                .content("是否需要举报该用户？")
                .positiveText(R.string.menu_positivie)
                .negativeText(R.string.menu_nagetive)
                .onPositive((dialog, which) -> {
                    reportCard();
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, because the dialog, the requests and the page openings it
        // sets up all use self.
        self = this;
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 监听是全局的：回到本会话时重新设为本会话的
        RongIM.setConversationClickListener(conversationClickListener);
        RongIM.getInstance().setSendMessageListener(sendMessageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭本会话时清掉：不再拦截别处发的消息，也不再持有本页面
        if (isFinishing()) {
            RongIM.setConversationClickListener(null);
            RongIM.getInstance().setSendMessageListener(null);
        }
    }

    /**
     * Without an intent or its data URI the activity finishes at once and nothing is registered or
     * requested.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (null != intent && null != intent.getData()) {
            targetId = intent.getData().getQueryParameter("targetId");
            // For these two ids the company card is hidden and no profile is fetched, so
            // mGuestUser stays null and the header head, name and follow clicks do nothing.
            if (targetId.equals("200") || targetId.equals("141")) {
                rlCompany.setVisibility(View.GONE);
            } else {
                getTargetUserInfo();
            }


            // A portrait tap opens GuestDetailFragment in a new activity for the tapped user,
            // parsing the portrait's user id as an int; returning true marks the tap as handled,
            // while the other callbacks return false and leave the SDK's default handling.
            RongIM.setConversationClickListener(conversationClickListener = new RongIM.ConversationClickListener() {
                @Override
                public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                    new PageOption(GuestDetailFragment.class)
                            .putInt("company_id", Integer.parseInt(userInfo.getUserId()))
                            .setNewActivity(true).open(self);
                    return true;
                }

                @Override
                public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                    return false;
                }

                @Override
                public boolean onMessageClick(Context context, View view, Message message) {
                    return false;
                }

                @Override
                public boolean onMessageLinkClick(Context context, String s, Message message) {
                    return false;
                }

                @Override
                public boolean onMessageLongClick(Context context, View view, Message message) {
                    return false;
                }
            });
            RongIM.getInstance().setSendMessageListener(sendMessageListener = new RongIM.OnSendMessageListener() {

                @Override
                public Message onSend(Message message) {
                    // While canSend is true the message is handed back unchanged and goes out
                    // normally.
                    if (canSend) {
                        return message;
                    } else {
                        // sending is blocked: show the reason locally instead of sending
                        InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(msg);
                        // The notice is inserted locally as an incoming message in the private
                        // conversation with targetId, with the current user id as sender, so the
                        // reason appears in the chat without anything reaching the other party.
                        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, RongIM.getInstance().getCurrentUserId()
                                , new Message.ReceivedStatus(1), informationNotificationMessage, new RongIMClient.ResultCallback<Message>() {
                                    @Override
                                    public void onSuccess(Message message) {
                                        Log.d("message", "successed");
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                        Log.d("message", e.getMessage());
                                    }
                                });

                        // Returning null from onSend keeps the SDK from sending the original
                        // message.
                        return null;
                    }
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    return false;
                }
            });
            // The check runs asynchronously; until its answer arrives canSend keeps its initial
            // true, so early messages still go through.
            sendCheck();


            // Uppercasing with Locale.US keeps the name matching the enum constant on any device
            // locale; a segment "private" becomes "PRIVATE" and ConversationType.PRIVATE, while a
            // segment that names no constant makes valueOf throw IllegalArgumentException.
            String sourceType = intent.getData().getLastPathSegment().toUpperCase(Locale.US);

            conversationType = Conversation.ConversationType.valueOf(sourceType);
            title = intent.getData().getQueryParameter("title");
            tvTitle.setText(title);

            initConversationFragment();
        } else {
            finish();
        }


    }

    /**
     * A fragment already registered under the canonical class name tag, as after the activity is
     * recreated, is reused and just shown; otherwise a new one is added to rong_content under that
     * same tag, which is what lets the lookup find it next time instead of stacking a second
     * fragment in the container.
     */
    private void initConversationFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragmentByTag = supportFragmentManager.findFragmentByTag(ConversationFragment.class.getCanonicalName());

        if (fragmentByTag != null) {
            fragment = (ConversationFragment) fragmentByTag;
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.show(fragment);
            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved, at the cost of the transaction being lost if that saved state is later
            // restored.
            transaction.commitAllowingStateLoss();
        } else {
            fragment = new ConversationFragment();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.rong_content, fragment, ConversationFragment.class.getCanonicalName());
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Posts targetId with the logged-in user's token; code 0 stores the body and fills the header
     * when user_info is present, while other codes and connection errors are only logged and leave
     * the card as it was.
     */
    private void getTargetUserInfo() {
        OkGo.<User>post("https://api.chatapp.example/user/get_user_info")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_id", targetId)
                .params("token", Config.getInstance().getUser().getData().getToken())
                .execute(new JsonCallback<User>(self,false) {
                    @Override
                    public void onSuccess(Response<User> response) {
                        User body = response.body();

                        if (body.getCode() == 0) {
                            mGuestUser = body;
                            if (mGuestUser != null && mGuestUser.getData().getUser_info() != null) {
                                updateDataView();
                            }

                        } else {
                            XLogger.e(body.getErrmsg());
                        }

                    }

                    @Override
                    public void onError(Response<User> response) {
                        // When there is no raw response a fixed connection-error text is logged
                        // instead of the HTTP message.
                        XLogger.e("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()));
                    }
                });

    }

    /**
     * One handler serves every header view, dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_right, R.id.iv_company_head, R.id.tv_company_name,
            R.id.bt_report, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_post:
                // 对方资料未取到时（如无网络）不可操作
                if (mGuestUser != null) {
                    // btPost is passed in so the follow callback can flip its own label on
                    // success.
                    follow(mGuestUser.getData().getUser_info().getUser_id(), btPost);
                }
                break;
            case R.id.bt_report:
                showReportDialog();
                break;
            case R.id.iv_company_head:
            case R.id.tv_company_name:
                if (mGuestUser != null) {
                    // Opens the detail page for the fetched profile's user id with an empty
                    // guesttype.
                    new PageOption(GuestDetailFragment.class)
                            .putInt("company_id", mGuestUser.getData().getUser_info().getUser_id())
                            .putString("guesttype", "")
                            .setNewActivity(true).open(self);
                }
                break;
            case R.id.tv_right:
                // Opens BuySelectFragment with fromPage 0 and targetId as an int; unlike the head
                // and name cases it does not wait for the profile.
                new PageOption(BuySelectFragment.class)
                        .putInt("fromPage", 0)
                        .putInt("targetUserid", Integer.parseInt(targetId))
                        .setNewActivity(true).open(self);
                break;

        }
    }

    /**
     * Posts the follow request for target_user_id and treats success as a toggle judged by the
     * button's current label: if it reads the followed text it becomes the follow text, otherwise
     * it becomes the followed text. The server message is toasted as success or error depending on
     * the result code.
     */
    private void follow(int target_user_id, TextView tvFollow) {
        OkGo.<BaseBean>post("https://api.chatapp.example/fans/fans")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", Config.getInstance().getUser().getData().getToken())
                .params("target_user_id", target_user_id)
                .execute(new JsonCallback<BaseBean>(self,false) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        if (response.body().getCode() == 0) {
                            if ("已关注".equals(tvFollow.getText().toString())) {
                                tvFollow.setText("关注TA");
                            } else {
                                tvFollow.setText("已关注");
                            }

                            XToastUtils.success(response.body().getErrmsg());
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // On a failed request the toast shows the HTTP status code, or a fixed
                        // connection-error text when no raw response exists.
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });

    }


    /**
     * Reports targetId with the token; the server message is toasted as success for code 0 and as
     * an error otherwise, and a failed request shows a fixed retry-later text.
     */
    private void reportCard() {
        OkGo.<BaseBean>post("https://api.chatapp.example/user/user_report")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", Config.getInstance().getUser().getData().getToken())
                .params("user_id", targetId)
                .execute(new JsonCallback<BaseBean>(self,true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        if (response.body().getCode() == 0) {
                            XToastUtils.success(response.body().getErrmsg());
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("服务器延时，请稍后再试。。。");
                    }
                });

    }

    /**
     * Fills the card from user_info: logo, company name and nickname, the follow label from
     * is_follow where 1 gives the followed text, and the real-name badge shown only when
     * is_real_name is 1, then makes the card visible.
     */
    private void updateDataView() {
        ImageUtil.setHeadImages(ivCompanyHead, mGuestUser.getData().getUser_info().getCompany_logo());
        tvCompanyName.setText(mGuestUser.getData().getUser_info().getCompany_name());
        tvCompanyUser.setText(mGuestUser.getData().getUser_info().getNick_name());
        if (mGuestUser.getData().getUser_info().getIs_follow() == 1) {
            btPost.setText("已关注");
        } else {
            btPost.setText("关注TA");
        }
        if (mGuestUser.getData().getUser_info().getIs_real_name() == 1) {
            ivRealName.setVisibility(View.VISIBLE);
        } else {
            ivRealName.setVisibility(View.GONE);

        }
        rlCompany.setVisibility(View.VISIBLE);
        // Only when both nickname and header URL are non-empty is a UserInfo for targetId pushed
        // into RongIM's cache, so the chat shows this name and portrait; the whole profile
        // serialized to JSON travels along as its extra.
        if (!TextUtils.isEmpty(mGuestUser.getData().getUser_info().getNick_name()) && !TextUtils.isEmpty(mGuestUser.getData().getUser_info().getUser_header())) {

            UserInfo userInfo = new UserInfo(targetId, mGuestUser.getData().getUser_info().getNick_name(), Uri.parse(mGuestUser.getData().getUser_info().getUser_header()));
            userInfo.setExtra(Convert.toJson(mGuestUser));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * Asks the server whether the current user may message targetId; code 0 sets canSend true, any
     * other code stores the server message in msg and sets canSend false, which the send listener
     * then enforces on every outgoing message.
     */
    private void sendCheck() {
        OkGo.<BaseBean>post("https://api.chatapp.example/im/send_check")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", Config.getInstance().getUser().getData().getToken())
                .params("target_user_id", targetId)
                .execute(new JsonCallback<BaseBean>(self,false) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean;
                        bean = response.body();
                        if (bean.getCode() == 0) {
                            canSend = true;

                        } else {
                            msg = bean.getErrmsg();
                            canSend = false;
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {

                        // A failed request only changes msg; canSend keeps whatever value it had,
                        // true unless an earlier check cleared it.
                        msg = (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message());
                    }
                });
    }


    /**
     * Delegates to IMManager.sendMessage with targetId and the conversation type parsed from the
     * URI; every callback method is empty, so the send result is not acted on here.
     */
    private void sendMessage(final MyBuyBean.DataDTO.ListDTO dto) {
        IMManager.sendMessage(targetId, conversationType, dto, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onProgress(Message message, int i) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onAttached(Message message) {
            }
        });
    }


}
