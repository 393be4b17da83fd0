/*
 * Shows one post with its author header and image grid, plus a paged comment list where the user
 * can comment, reply, delete their own comments, and report or delete the post. initData takes the
 * post id from the arguments and the image cell width from the screen width. initViews wires the
 * list and input box, then starts the detail request and the first comment request at the same
 * time. The refresh and load-more listeners and every post or delete callback share mPage and
 * commentBeans, and each successful write reloads page 1. commentId chooses whether a sent text
 * becomes a top-level comment or a reply, and resetEdReply sets it back to 0.
 */
package com.bravonor.project.fragment;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.adapter.CommentAdapter;
import com.bravonor.project.adapter.NearMoreImageAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.CommentBean;
import com.bravonor.project.bean.ImagesDTO;
import com.bravonor.project.bean.PostDetailBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.DemoDataProvider;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.RxKeyboardTool;
import com.bravonor.project.utils.Utils;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xutil.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as an XPage page under the name post_detail, so other pages can open it through that
 * name.
 */
@Page(name = "post_detail")
public class PostDetailFragment extends BaseFragment {


    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.ll_tvname)
    LinearLayout llTvname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_qulity)
    TextView tvQulity;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.view_top)
    CoordinatorLayout viewTop;
    /**
     * Comments collected across every loaded page, in server order. The adapter callbacks index
     * this list by row position, so it must hold the same entries the adapter was last given.
     */
    private List<CommentBean.DataDTO> commentBeans = new ArrayList<>();
    /**
     * Pixel size of one image cell, set in initData as (screen width minus 34dp) divided by 3. For
     * example, a 1080px screen at density 3 gives (1080 - 102) / 3 = 326px.
     */
    private int mWidth;
    /**
     * Shared by the post menu and the comment menu, and each time a menu is shown this reference
     * is replaced.
     */
    private XUISimplePopup mMenuPopup;
    /**
     * Sent as card_id by the detail, comment list, comment, report and delete-post requests.
     * initData overwrites the "1" default with the "cardid" argument.
     */
    private String cardId = "1";
    /**
     * Stays null until the detail request succeeds, and setTopView, showPopWindow and the head or
     * name clicks all return early while it is null.
     */
    private PostDetailBean postBean = null;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.ll_images)
    LinearLayout llImages;
    private CommentAdapter commentAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ed_replay)
    EditText edReplay;

    @BindView(R.id.iv_realname)
    ImageView ivRealname;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    /**
     * One-based comment page. Load more raises it before the request, and each failure path lowers
     * it again so it points at the last page that loaded.
     */
    private int mPage = 1;

    /**
     * The adapter callbacks turn row positions into entries of commentBeans. Pull-to-refresh and
     * load-more both feed getComments through mPage.
     */
    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mRecyclerView.setAdapter(commentAdapter = new CommentAdapter((XPageActivity) getActivity(), R.layout.item_comment, new CommentAdapter.OnRepeat() {
            @Override
            public void addComment(int position) {
                // Storing the tapped comment's id here makes the next send call addSubComment
                // instead of addComment. The pink hint shows whom the reply goes to.
                CommentBean.DataDTO item = commentBeans.get(position);
                commentId = item.getId();
                edReplay.setHintTextColor(getResources().getColor(R.color.color_EA6A87));
                edReplay.setHint("回复：" + item.getNick_name());
                RxKeyboardTool.showSoftInput(self, edReplay);
            }

            @Override
            public void addSubComment(int position, int subPosition) {

            }

            @Override
            public void delete(int position, ImageView iv_more_reply) {

                // Passes the comment's id and author, and showCommentMoreMenu only shows a menu
                // when that author is the current user.
                showCommentMoreMenu(commentBeans.get(position).getId(), commentBeans.get(position).getUser_id(), iv_more_reply);
            }

            @Override
            public void deletesub(int position, int subPosition, ImageView iv_more_reply) {
                // Same as delete, but uses the answer at subPosition inside the tapped comment's
                // answer_list.
                showCommentMoreMenu(commentBeans.get(position).getAnswer_list().get(subPosition).getId(), commentBeans.get(position).getAnswer_list().get(subPosition).getUser_id(), iv_more_reply);
            }
        }));
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess clear the old entries before adding the new
                // ones.
                mPage = 1;
                getComments();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request is made, and both failure branches in
                // getComments lower it again.
                mPage++;
                getComments();
            }
        });
    }

    /**
     * Loads page mPage, and the number of rows returned picks the final state. An empty first page
     * shows the empty view, exactly 15 rows leaves load more open, and fewer rows ends paging. For
     * example, 15 rows and then 7 rows gives 22 entries and the no-more state.
     */
    private void getComments() {
        OkGo.<CommentBean>post("https://api.example/card/discuss_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("card_id", cardId)
                .params("page", mPage)
                .execute(new JsonCallback<CommentBean>(self, false) {
                    @Override
                    public void onSuccess(Response<CommentBean> response) {
                        CommentBean body = response.body();
                        if (body.getCode() == 0) {
                            List<CommentBean.DataDTO> datas = body.getData();
                            // Only a page-1 result drops old entries, so a refresh or a reload
                            // after posting doesn't add duplicates.
                            if (mPage == 1) {
                                commentBeans.clear();
                                if (datas.size() == 0) {
                                    showEmpty();
                                    return;
                                }

                            }

                            commentBeans.addAll(datas);
                            // A full page of 15 is treated as meaning more may exist. If the total
                            // is a multiple of 15, the next page comes back empty, adds nothing
                            // and ends in showNoMore with the list unchanged.
                            if (datas.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }


                        } else {
                            // A non-zero server code undoes the page increment on load more. On
                            // the first page it shows the empty view instead.
                            if (mPage > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<CommentBean> response) {
                        if (mPage > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                        // Shows the fixed connection text when there is no raw response, otherwise
                        // the HTTP status code. The trailing "" turns the mixed result into a
                        // String.
                        XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                    }
                });
    }

    /**
     * Fills the header and image grid from postBean, and does nothing while postBean is null. In
     * this class only the detail success callback calls it.
     */
    private void setTopView() {

        if (postBean == null) {
            return;
        }

        ImageUtil.setHeadImages(ivHead, postBean.getData().getUser_data().getUser_header());

        tvName.setText(postBean.getData().getUser_data().getNick_name());
        tvAge.setText(postBean.getData().getUser_data().getAge() + "");
        // A sex value of 1 shows the boy icon, and every other value shows the girl icon.
        ivSex.setImageResource(postBean.getData().getUser_data().getSex() == 1 ? R.drawable.icon_boy : R.drawable.icon_girl);
        tvTime.setText(postBean.getData().getCreate_time());
        tvCompanyName.setText(postBean.getData().getUser_data().getCompany_name());
        tvContent.setText(postBean.getData().getContent());

        tvService.setText(" " + postBean.getData().getUser_data().getCompany_service_cnt());
        tvPay.setText(" " + postBean.getData().getUser_data().getCompany_pay_cnt());
        tvQulity.setText(" " + postBean.getData().getUser_data().getCompany_quality_cnt());
        tvSee.setText("查看 " + postBean.getData().getViews());
        tvComment.setText("评论 " + postBean.getData().getDiscuss());
        // The real-name badge is shown only when the flag is exactly 1, and it is hidden
        // otherwise.
        if (postBean.getData().getUser_data().getIs_real_name() == 1) {
            ivRealname.setVisibility(View.VISIBLE);
        } else {
            ivRealname.setVisibility(View.GONE);
        }
        Utils.setVip_badpe(postBean.getData().getUser_data().getVip_badpe(), ivVip);

        if (postBean.getData().getImages() != null && postBean.getData().getImages().size() > 0) {
            rvImages.setVisibility(View.VISIBLE);

            // The grid layout and divider are set up only while the list has no decoration yet, so
            // a second call won't stack another divider.
            if (rvImages.getItemDecorationCount() == 0) {
                // 设置分隔线
                WidgetUtils.initGridRecyclerView(rvImages, 3, Utils.dp2px(self, 2f), self.getResources().getColor(R.color.white));
            }

            // Builds one LocalMedia for each image, in the same order, for the full-screen viewer.
            // An is_video value of 1 marks the item as mp4, and the other items keep the default
            // media type.
            List<LocalMedia> localMedias = new ArrayList<>();
            for (ImagesDTO imagesDTO : postBean.getData().getImages()) {

                LocalMedia media = new LocalMedia();
                if (imagesDTO.getIs_video() == 1) {
                    media.setMimeType("video/mp4");
                }
                media.setPath(imagesDTO.getUrl());
                localMedias.add(media);
            }

            // Only the show callback acts. It opens the viewer at the tapped position over
            // localMedias, which lines up with the adapter rows because both come from the same
            // images list.
            final NearMoreImageAdapter imageAdapters = new NearMoreImageAdapter(self, mWidth, R.layout.item_new_post_image, new NearMoreImageAdapter.CallBack() {
                @Override
                public void show(int position) {
                    ImageUtil.startShowPictures(self, position, localMedias);
                }

                @Override
                public void add() {


                }

                @Override
                public void delete(int position) {

                }
            });
            // The adapter gets the raw ImagesDTO list, while the viewer uses the converted
            // localMedias built above.
            imageAdapters.refresh(postBean.getData().getImages());
            rvImages.setAdapter(imageAdapters);

        } else {
            rvImages.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    @BindView(R.id.rv_images)
    RecyclerView rvImages;

    @Override
    protected int getLayoutId() {
        return R.layout.item_post_detail;
    }

    /**
     * The detail and first-page comment requests are independent and may finish in either order.
     * Scrolling gives up a reply in progress, and the keyboard send action posts the typed text.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initViews() {
        initRecyclerView();
        getdetail();
        getComments();
        getRootView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Only the reply hint set by the addComment callback contains this text, and the
                // default hint set in resetEdReply does not. So scrolling resets the box only
                // while a reply is being written, and it also clears the typed text.
                if (edReplay.getHint().toString().contains("回复")) {
                    resetEdReply();
                }
            }
        });

        edReplay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action counts. A logged-out user is sent to the login page, empty
                // text is ignored, and commentId picks a top-level comment (0) or a reply.
                // Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (mUser == null) {
                        openPage(LoginFragment.class);
                    } else {
                        String s = edReplay.getText().toString();
                        if (!TextUtils.isEmpty(s)) {
                            if (commentId == 0) {
                                addComment(s);
                            } else {
                                addSubComment(s);
                            }
                        }
                    }

                }
                return false;
            }
        });
    }


    /**
     * The more button needs a logged-in user. The head and name open the author's page in a new
     * activity, passing the user id under the key company_id, and are ignored until the detail has
     * loaded.
     */
    @OnClick({R.id.iv_more, R.id.iv_head, R.id.tv_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                if (mUser == null) {
                    openPage(LoginFragment.class);
                } else {
                    showPopWindow();
                }
                break;
            case R.id.iv_head:
            case R.id.tv_name:
                if (postBean == null) {
                    break;
                }
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", postBean.getData().getUser_data().getUser_id())
                        .putString("guesttype", postBean.getData().getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open((XPageActivity) self);
                break;
        }
    }

    /**
     * The post's author gets the mypostDetailMenu popup at 62 by 84dp, and everyone else gets
     * postDetailMenu at 56 by 42dp. Both send the chosen position to showToolS.
     */
    private void showPopWindow() {
        if (postBean == null) {
            return;
        }
        if (postBean.getData().getUser_data().getUser_id() == mUserId) {
            mMenuPopup = new XUISimplePopup<>(getContext(), DemoDataProvider.mypostDetailMenu)
                    .create(DensityUtils.dip2px(getContext(), 62), DensityUtils.dip2px(getContext(), 84),
                            (adapter, item, position) -> showToolS(position));
            mMenuPopup.showDown(ivMore);
        } else {
            mMenuPopup = new XUISimplePopup<>(getContext(), DemoDataProvider.postDetailMenu)
                    .create(DensityUtils.dip2px(getContext(), 56), DensityUtils.dip2px(getContext(), 42),
                            (adapter, item, position) -> showToolS(position));
            mMenuPopup.showDown(ivMore);
        }
    }


    /**
     * Callers pass a comment or answer id as the first parameter, despite its name. The menu
     * appears only under the current user's own entries, and whichever item is picked leads to the
     * delete confirmation.
     */
    private void showCommentMoreMenu(int cardId, int userId, ImageView iv_more_reply) {

        if (userId == mUserId) {
            mMenuPopup = new XUISimplePopup<>(getContext(), DemoDataProvider.deletepostDetailMenu)
                    .create(DensityUtils.dip2px(getContext(), 56), DensityUtils.dip2px(getContext(), 42),
                            (adapter, item, position) -> showCommentToolS(cardId));
            mMenuPopup.showDown(iv_more_reply);
        }
    }

    /**
     * The confirm button deletes the comment or answer whose id was captured when the menu was
     * built.
     */
    private void showCommentToolS(int cardId) {
        new MaterialDialog.Builder(self)
                .title(R.string.title_reminder)
                .content("是否需要删除评论内容")
                .positiveText(R.string.menu_positivie)
                .negativeText(R.string.menu_nagetive)
                .onPositive((dialog1, which) -> {
                    deleteComment(cardId);
                }).show();
    }

    /**
     * On success it resets to page 1, reloads the comments after 1000 ms, and clears the input and
     * reply state. On failure the list stays as it is.
     */
    private void deleteComment(int discuss_id) {
        OkGo.<BaseBean>post("https://api.example/card/delete_card_discuss")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("discuss_id", discuss_id)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        if (response.body().getCode() == 0) {
                            mPage = 1;
                            // The Handler is created inside the callback, so it posts getComments
                            // to that thread's looper.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    getComments();
                                }
                            }, 1000);
                            resetEdReply();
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

    /**
     * Position 0 asks to confirm a report and position 1 asks to confirm deleting the post. Any
     * other position does nothing.
     */
    private void showToolS(int position) {
        if (position == 0) {
            new MaterialDialog.Builder(self)
                    .title(R.string.title_reminder)
                    .content("是否需要举报动态内容")
                    .positiveText(R.string.menu_positivie)
                    .negativeText(R.string.menu_nagetive)
                    .onPositive((dialog1, which) -> {
                        reportCard();
                    }).show();
        } else if (position == 1) {
            new MaterialDialog.Builder(self)
                    .title(R.string.title_reminder)
                    .content("是否需要删除动态内容")
                    .positiveText(R.string.menu_positivie)
                    .negativeText(R.string.menu_nagetive)
                    .onPositive((dialog1, which) -> {
                        deleteCard();
                    }).show();
        }
    }

    /**
     * On success it leaves this page with popToBack and then shows the server's message. On
     * failure the page stays open.
     */
    private void deleteCard() {
        OkGo.<BaseBean>post("https://api.example/card/delete_card")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("card_id", cardId)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        if (response.body().getCode() == 0) {
                            popToBack();
                            XToastUtils.success(response.body().getErrmsg());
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

    /**
     * The server's message is shown as a success toast when the code is 0 and as an error toast
     * otherwise. The page does not change.
     */
    private void reportCard() {
        OkGo.<BaseBean>post("https://api.example/card/card_report")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("card_id", cardId)
                .execute(new JsonCallback<BaseBean>(self, true) {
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
                        XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");

                    }
                });
    }

    /**
     * Sets the title, the cell width and the post id. getArguments() must not be null, and if the
     * "cardid" key is missing, cardId becomes null.
     */
    @Override
    protected void initData() {
        super.initData();
        title = "动态详情";
        // Removes 34dp of side and gap space from the screen width and splits the rest into three
        // grid columns.
        mWidth = (Config.getInstance().getmScreenWidth() - Utils.dp2px(self, 34f)) / 3;
        cardId = getArguments().getString("cardid");
    }

    /**
     * 0 means the next send is a top-level comment. Any other value is the id of the comment being
     * replied to, sent as discuss_id.
     */
    private int commentId;

    /**
     * Posts the text as a top-level comment on cardId. On success it reloads page 1 after 1000 ms
     * and resets the input, as deleteComment does.
     */
    private void addComment(String comment) {


        OkGo.<BaseBean>post("https://api.example/card/card_discuss")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("card_id", cardId)
                .params("content", comment)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        if (response.body().getCode() == 0) {
                            mPage = 1;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    getComments();
                                }
                            }, 1000);
                            resetEdReply();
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

    /**
     * Posts the text as a reply to commentId rather than to the post, then reloads and resets the
     * input the same way.
     */
    private void addSubComment(String comment) {
        OkGo.<BaseBean>post("https://api.example/card/answer_discuss")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("discuss_id", commentId)
                .params("content", comment)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        if (response.body().getCode() == 0) {
                            mPage = 1;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    getComments();
                                }
                            }, 1000);
                            resetEdReply();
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

    /**
     * Returns the input to top-level mode with commentId 0, the grey default hint, an empty box
     * and the keyboard hidden. It runs after every successful comment, reply or delete, and on
     * scroll while replying.
     */
    private void resetEdReply() {
        commentId = 0;
        edReplay.setHintTextColor(getResources().getColor(R.color.color_999999));
        edReplay.setHint("您想评论什么...");
        edReplay.setText("");
        RxKeyboardTool.hideSoftInput(self);
    }

    /**
     * On success it keeps the response in postBean and draws the header. On failure it only shows
     * a toast, so the header stays empty and the menus and header clicks stay inactive.
     */
    private void getdetail() {
        OkGo.<PostDetailBean>post("https://api.example/card/card_detail")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("card_id", cardId)
                .execute(new JsonCallback<PostDetailBean>(self, true) {
                    @Override
                    public void onSuccess(Response<PostDetailBean> response) {
                        PostDetailBean body = response.body();
                        if (body.getCode() == 0) {
                            postBean = body;
                            setTopView();
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<PostDetailBean> response) {
                        XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");

                    }
                });
    }

    private void showOffline() {
        mLlStateful.showOffline(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void showError() {
        mLlStateful.showError(view -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Shows the empty text and turns off both load more and pull-to-refresh.
     */
    private void showEmpty() {
        mLlStateful.showEmpty("暂无评论信息");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Gives the adapter the accumulated list, clears any earlier no-more flag and turns load more
     * on. Pull-to-refresh is turned off here too.
     */
    private void showSuccess() {
        commentAdapter.refresh(commentBeans);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Shows the content and marks the end of the data, so load more stops asking for further
     * pages.
     */
    private void showNoMore() {
        commentAdapter.refresh(commentBeans);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(false);
    }
}
