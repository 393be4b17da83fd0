/*
 * Lets the user set how a friend is classed (downstream, upstream or peer) and saves that to the
 * server. initData reads the friend id and the current source code, then turns the code into its
 * Chinese label. The left and right arrows step through the three labels in opposite directions.
 * The title-bar action turns the label back into a code and posts it. On success a String event is
 * posted on EventBus and the fragment closes.
 */
package com.bravonor.project.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import org.greenrobot.eventbus.EventBus;

@Page(name = "friend_source")
public class FriendSourceChangeFragment extends BaseFragment {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Holds the Chinese label being shown, not the server code. getEnSource converts it back
     * before sending.
     */
    private String mSource = "";

    private int mFirendId;


    /**
     * Maps code "down" or "up" to its label. Anything else, null included, becomes the peer label.
     */
    private String getCnSource() {

        String value = "同行";

        if ("down".equals(mSource))
            value = "下游";
        else if ("up".equals(mSource))
            value = "上游";

        return value;
    }

    /**
     * Left-arrow cycle: downstream to upstream to peer and back to downstream. An empty value
     * yields downstream.
     */
    private String getLeftSource() {

        String value = "下游";
        if (TextUtils.isEmpty(mSource)) {
            value = "下游";
        } else {
            if ("下游".equals(mSource)) {
                value = "上游";
            } else if ("上游".equals(mSource)) {
                value = "同行";
            }
        }

        return value;
    }

    /**
     * Right-arrow cycle, the reverse of the left one: downstream to peer to upstream and back to
     * downstream. An empty value yields upstream.
     */
    private String getRightSource() {

        String value = "上游";
        if (TextUtils.isEmpty(mSource)) {
            value = "上游";
        } else {
            if ("下游".equals(mSource)) {
                value = "同行";
            } else if ("上游".equals(mSource)) {
                value = "下游";
            }
        }

        return value;
    }

    /**
     * Turns the label back into a code. The peer label and any unknown text both send "same".
     */
    private String getEnSource() {

        String value = "same";

        if ("下游".equals(mSource))
            value = "down";
        else if ("上游".equals(mSource))
            value = "up";

        return value;
    }


    private void updateSource() {

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.app.example/friend/update_source")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("token", token);
        request.params("source", getEnSource());
        request.params("target_user_id", mFirendId);

        request.execute(new JsonCallback<BaseBean>(self, true) {

            @Override
            public void onSuccess(Response<BaseBean> response) {

                BaseBean dynamic = response.body();
                if (dynamic.getCode() == 0) {
                    // A plain String event, posted before the page closes, so String subscribers
                    // can react to the change.
                    EventBus.getDefault().post("PAGE_FRIEND_REFRESH");
                    popToBack();
                } else {
                    XToastUtils.error(response.body().getErrmsg());
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        title = "更多";

        mFirendId = getArguments().getInt("friendId");
        mSource = getArguments().getString("change_source");


        // Converted straight away, so from here on mSource holds a label, e.g. "up" becomes the
        // upstream label.
        mSource = getCnSource();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source_change;
    }

    @Override
    protected TitleBar initTitle() {
        // Nothing is sent until this title-bar action is tapped.
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), title, (v -> {
            updateSource();
        }));
    }

    @Override
    protected void initViews() {

        if (TextUtils.isEmpty(mSource)) {
            tvSource.setText("");
        } else {
            tvSource.setText(mSource);
        }
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                mSource = getLeftSource();
                tvSource.setText(mSource);
                break;
            case R.id.iv_right:
                mSource = getRightSource();
                tvSource.setText(mSource);
                break;
        }
    }
}
