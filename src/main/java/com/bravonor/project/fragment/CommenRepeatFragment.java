/*
 * Shows a paged list of comments fetched with the user's token, with pull-to-refresh and
 * load-more. initViews sets up the list and calls autoRefresh. The refresh callback resets mPage
 * to 1 and loads that page, and load-more increments mPage and loads the next one. Each response
 * is appended to comments. Then showEmpty, showSuccess or showNoMore hands the list to the adapter
 * and settles the refresh layout's state.
 */
package com.bravonor.project.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.adapter.CommentRepeatAdapter;
import com.bravonor.project.bean.CommentBackBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.callback.JsonCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

@Page(name = "comment_repeat")
public class CommenRepeatFragment extends BaseFragment {
    @BindView(R.id.mLlStateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;


    private CommentRepeatAdapter commentRepeatAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle_vertical;
    }

    /**
     * Comments gathered across all loaded pages. The list is cleared only when page 1 arrives.
     */
    private List<CommentBackBean.DataDTO> comments = new ArrayList<>();
    /**
     * Page number of the latest request. It starts at 1 and moves with refresh and load-more.
     */
    private int mPage = 1;

    private void getData(int page) {


        PostRequest<CommentBackBean> request = OkGo.<CommentBackBean>post("https://api.app.example/message/discuss_me")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("page", page);
        request.params("token", token);

        request.execute(new JsonCallback<CommentBackBean>(self, false) {

            @Override
            public void onSuccess(Response<CommentBackBean> response) {

                CommentBackBean dynamic = response.body();
                if (dynamic.getCode() == 0) {
                    List<CommentBackBean.DataDTO> list = dynamic.getData();
                    // A successful page 1 replaces everything. An empty page 1 shows the empty
                    // state instead of an empty list.
                    if (page == 1) {
                        comments.clear();
                        if (list.size() == 0) {
                            showEmpty();
                            return;
                        }
                    }
                    comments.addAll(dynamic.getData());

                    // A full page of 15 means more may follow, so load-more stays on. Anything
                    // shorter, e.g. 7, marks the last page.
                    if (list.size() == 15) {
                        showSuccess();
                    } else {
                        showNoMore();
                    }
                } else {
                    // A non-zero code is shown the same way as having no data.
                    showEmpty();
                }

            }

            @Override
            public void onError(Response<CommentBackBean> response) {
                // A failed load-more rolls mPage back, so the next attempt asks for the same page
                // again. The value of page here is the one captured when the request was made.
                if (page > 1) {
                    mPage--;
                    mRefreshLayout.finishLoadMore();
                } else {
                    showEmpty();
                }
            }
        });

    }


    @Override
    protected void initViews() {
        initRecyclerView();
    }

    @Override
    protected void initData() {
        super.initData();
        title = "评论";
    }

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mRecyclerView.setAdapter(commentRepeatAdapter = new CommentRepeatAdapter(getActivity(), R.layout.item_comment_back));

        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                mPage = 1;
                getData(mPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                getData(mPage);
            }
        });
        // Fires the refresh listener, which performs the first page-1 load.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 显示列表为空
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        // Load-more stays off until a full page arrives and showSuccess turns it back on.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 显示到达最后一页
     */
    private void showNoMore() {

        commentRepeatAdapter.refresh(comments);
        mLlStateful.showContent();
        // Marks that no more data exists so the footer stops loading. showSuccess clears this mark
        // after a later full page.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

    }

    /**
     * 显示成功
     */
    private void showSuccess() {
        commentRepeatAdapter.refresh(comments);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
