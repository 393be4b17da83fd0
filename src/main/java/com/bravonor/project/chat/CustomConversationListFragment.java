package com.bravonor.project.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravonor.project.R;
import com.bravonor.project.bean.MessageNumBean;
import com.bravonor.project.bean.User;
import com.bravonor.project.fragment.GroupSendFragment;
import com.bravonor.project.fragment.SayHiFragment;
import com.bravonor.project.fragment.VipCenterFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.DialogUtils;
import com.bravonor.project.widget.DragPointView;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import io.rong.imkit.fragment.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list with a header holding three greeting entries (up, same, down) with unread
 * badges and a group-message button.
 */
public class CustomConversationListFragment extends ConversationListFragment implements View.OnClickListener {
    private XPageActivity self;
    private DragPointView dvup;
    private DragPointView dvsame;
    private DragPointView dvdonw;

    @Override
    protected List<View> onAddHeaderView() {
        // The host activity must be an XPageActivity, otherwise the cast throws
        // ClassCastException. onClick and the dialogs depend on self being set here.
        self = (XPageActivity) getActivity();
        List<View> list = new ArrayList<>();
        View view = LayoutInflater.from(self).inflate(R.layout.view_head_chat, null);
        View viewUp = view.findViewById(R.id.view_up);
        View viewSame = view.findViewById(R.id.view_same);
        View viewDown = view.findViewById(R.id.view_down);
        viewUp.setOnClickListener(this);
        viewSame.setOnClickListener(this);
        viewDown.setOnClickListener(this);

        // All three rows reuse the same ids, so each lookup is scoped to its own row rather than
        // to the whole header.
        dvup = viewUp.findViewById(R.id.dv_chat_num);
        dvsame = viewSame.findViewById(R.id.dv_chat_num);
        dvdonw = viewDown.findViewById(R.id.dv_chat_num);
        TextView upname = viewUp.findViewById(R.id.tv_name_chat);
        TextView samename = viewSame.findViewById(R.id.tv_name_chat);
        TextView downname = viewDown.findViewById(R.id.tv_name_chat);
        upname.setText("来自供应商的招呼");
        samename.setText("来自同行的招呼");
        downname.setText("来自潜在客户的招呼");

        TextView tvUpcontetn = viewUp.findViewById(R.id.tv_content_chat);
        TextView tvSamecontetn = viewSame.findViewById(R.id.tv_content_chat);
        TextView tvDowncontetn = viewDown.findViewById(R.id.tv_content_chat);

        TextView tvUpTime = viewUp.findViewById(R.id.tv_time_chat);
        TextView tvSameTime = viewSame.findViewById(R.id.tv_time_chat);
        TextView tvDownTime = viewDown.findViewById(R.id.tv_time_chat);
        TextView tvMSGToMassive = view.findViewById(R.id.tv_group_message);

        tvMSGToMassive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User userDetail = Config.getInstance().getUserDetail();
                // Group sending requires vip == 1. A missing user detail is treated the same as a
                // non-member.
                if (userDetail != null && userDetail.getData().getUser_info().getVip() == 1) {
                    DialogUtils.showHi(self, new DialogUtils.StringCallBack() {
                        @Override
                        public void onBack(String s) {
                            new PageOption(GroupSendFragment.class)
                                    .putString("group_message", s)
                                    .setNewActivity(true)
                                    .open(self);
                        }
                    });
                } else {
                    new MaterialDialog.Builder(self)
                            .title(R.string.not_vip_cansee)
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .content("您还不是会员，暂时不能查看，请开通或者升级会员")
                            .positiveText(R.string.vip_open)
                            .negativeText(R.string.menu_nagetive)
                            .onPositive((dialog, which) -> {
                                new PageOption(VipCenterFragment.class).setNewActivity(true).open(self);
                            })
                            .show();
                }

            }
        });
        list.add(view);
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_up:
                goToHiMessageView("up");
                break;
            case R.id.view_same:
                goToHiMessageView("same");
                break;
            case R.id.view_down:
                goToHiMessageView("down");
                break;

        }
    }


    /**
     * 供应商招呼：up，同行招呼：same，客户招呼：down
     *
     * @param guestType
     */
    private void goToHiMessageView(String guestType) {
        new PageOption(SayHiFragment.class)
                .putString("GUEST_TYPE", guestType)
                .setNewActivity(true).open(self);
    }


    /**
     * Call only after onAddHeaderView has created the badges. A count above zero shows that
     * number, and zero or less hides the badge. A non-zero code or null data changes nothing, so
     * the badges keep their previous state.
     */
    public void refreshMessageNum(MessageNumBean bean) {
        if (bean.getCode() == 0 && bean.getData() != null) {
            MessageNumBean.DataDTO data = bean.getData();
            if (data.getHello_up_num() > 0) {
                dvup.setText(String.valueOf(data.getHello_up_num()));
                dvup.setVisibility(View.VISIBLE);
            } else {
                dvup.setVisibility(View.GONE);
            }
            if (data.getHello_same_num() > 0) {
                dvsame.setText(String.valueOf(data.getHello_same_num()));
                dvsame.setVisibility(View.VISIBLE);
            } else {
                dvsame.setVisibility(View.GONE);
            }
            if (data.getHello_down_num() > 0) {
                dvdonw.setText(String.valueOf(data.getHello_down_num()));
                dvdonw.setVisibility(View.VISIBLE);
            } else {
                dvdonw.setVisibility(View.GONE);
            }

        }
    }
}
