/*
 * Runs the "new post" screen, where the user writes text, attaches photos or a video and submits
 * the post. The add tile in the image grid opens a bottom sheet of pickers, and each picker result
 * comes back through onActivityResult. Photos are then compressed with Luban, or the video with
 * VideoCompress, and each file is uploaded through the Qiniu UploadManager under a random key.
 * Every upload that succeeds is inserted at the front of mphotos and the adapter is refreshed. The
 * adapter callbacks, the upload callbacks and submit all share mphotos, and submit sends its
 * joined keys with the text and token.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.ImageNewPostAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.PhotoEntity;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.NiuUtil;
import com.bravonor.project.utils.Utils;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.videocompressor.VideoCompress;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@Page(name = "new_post")
public class NewPostFragment extends BaseFragment {


    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    private ImageNewPostAdapter imageAdapter;
    /**
     * Compressed videos are written into the public Downloads directory under timestamped names.
     */
    private String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    /**
     * The list the grid adapter shows. initViews seeds it with one entry that has no path or key,
     * and inserting at index 0 keeps that entry last.
     */
    List<PhotoEntity> mphotos = new ArrayList<>();
    /**
     * Replaced on every picker result. compressPhoto reads every entry, but compressVideo reads
     * only the first.
     */
    List<LocalMedia> mSelectList = new ArrayList<>();

    /**
     * These request codes tell onActivityResult which picker returned, so each result goes to the
     * matching compression path.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PHOTO = 1002;
    private static final int REQUEST_VIDEO = 1003;

    /**
     * Reached from the adapter's add callback. Sheet positions 0, 1 and 2 open the camera, the
     * album (with 10 as the count argument) and the video picker.
     */
    private void addMedia() {

        BottomSheet.BottomListSheetBuilder builder = new BottomSheet.BottomListSheetBuilder(getActivity())
                .setTitle("选择照片");
                builder.addItem("拍照")
                .addItem("相册")
                .addItem("视频")
                .setIsCenter(true)
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    if (position == 0) {
                        ImageUtil.getPhoto(this, 1, null, true, REQUEST_CAMERA);
                    } else if (position == 1){
                        ImageUtil.getPhoto(this, 10, null, false, REQUEST_PHOTO);
                    } else {
                        ImageUtil.getVideo(this, 1, null, false, REQUEST_VIDEO);
                    }
                })
                .build()
                .show();
    }

    /**
     * Each compressed file is uploaded on its own. Items therefore appear in mphotos in the order
     * their uploads complete, each at the front, and not in the order they were selected.
     */
    private void compressPhoto() {
        List<String> list = new ArrayList<>();
        for (LocalMedia localMedia : mSelectList) {
            list.add(localMedia.getRealPath());
        }
        Luban.with(self)
                .load(list)
                //传入要压缩的图片列表
                .ignoreBy(30)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false skips compression for empty paths and GIFs, in any
                        // letter case. For example, "A.GIF" lowercases to "a.gif", which is
                        // excluded.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                //设置忽略压缩
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The key is a random UUID plus the file's extension, and the token comes
                        // from Config. The trailing null passes no upload options.
                        NiuUtil.getInstance().getUploadManager().put(file, UUID.randomUUID().toString() + Utils.getExtensionName(file), Config.getInstance().getNiuToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                if (info.isOK()) {
                                    PhotoEntity photoEntity = new PhotoEntity();
                                    photoEntity.setVideo(false);
                                    photoEntity.setKey(key);
                                    photoEntity.setPath(file.getPath());
                                    // Inserting at index 0 puts the newest upload first and leaves
                                    // the seed entry at the end of the list.
                                    mphotos.add(0, photoEntity);
                                    imageAdapter.refresh(mphotos);
                                } else {
                                    Log.e("qiniu", "Upload Fail");
                                }
                                // Logged on both success and failure, together with the response
                                // JSON.
                                Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                            }
                        }, null);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
        //启动压缩
    }

    // 压缩视频
    private void compressVideo() {
        // The dialog is shown in onStart, updated in onProgress and dismissed on success or
        // failure.
        final MiniLoadingDialog mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(self);
        String time = "" + System.currentTimeMillis();
        // The path looks like outputDir + "/out_VID_" + millis + ".mp4". The callbacks capture it
        // as both the upload source and the stored preview path.
        String out = outputDir + File.separator + "out_VID_" + time + ".mp4";
        // Only the first selected item is compressed, so mSelectList must not be empty here.
        VideoCompress.compressVideoLow(mSelectList.get(0).getRealPath(), out, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                //压缩开始前调用，可以在方法内启动loading UI
                mMiniLoadingDialog.show();
            }

            @Override
            public void onSuccess() {
                //压缩成功后调用
                if (mMiniLoadingDialog.isShowing()) {
                    mMiniLoadingDialog.dismiss();
                }
                UploadManager uploadManager = NiuUtil.getInstance().getUploadManager();
                // The compressed output is always an .mp4, so the key takes that fixed extension
                // instead of reading it from the file.
                String key = UUID.randomUUID().toString() + ".mp4";
                String token = Config.getInstance().getNiuToken();
                uploadManager.put(out, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            PhotoEntity photoEntity = new PhotoEntity();
                            photoEntity.setVideo(true);
                            photoEntity.setKey(key);
                            // The path of the local compressed copy is stored, so the preview
                            // plays that file.
                            photoEntity.setPath(out);
                            mphotos.add(0, photoEntity);
                            imageAdapter.refresh(mphotos);
                            Log.e("qiniu", "Upload Success");
                        } else {
                            Log.e("qiniu", "Upload Fail");
                        }
                        Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                },null);
            }

            @Override
            public void onFail() {
                //压缩失败后调用
                if (mMiniLoadingDialog.isShowing()) {
                    mMiniLoadingDialog.dismiss();
                }
            }

            @Override
            public void onProgress(float percent) {
                //压缩进度回调，percent为压缩进度
                mMiniLoadingDialog.updateMessage("压缩" + (int) percent + "%");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_new;
    }

    @Override
    protected void initData() {
        super.initData();
        title = "发布动态";
    }

    @Override
    protected void initViews() {
        WidgetUtils.initGridRecyclerView(rvImages, 4, Utils.dp2px(self, 2), self.getResources().getColor(R.color.white));
        // Tile width is the screen width minus 111 dp, split across four columns. For example, a
        // 1080 px screen at density 3 gives (1080 - 333) / 4 = 186 px with integer division.
        int width = (Config.getInstance().getmScreenWidth() - Utils.dp2px(self, 111)) / 4;
        edContent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edContent.setGravity(Gravity.TOP);
        edContent.setSingleLine(false);
        edContent.setHorizontallyScrolling(false);
        imageAdapter = new ImageNewPostAdapter(self, width, R.layout.item_new_post_image, new ImageNewPostAdapter.CallBack() {
            @Override
            public void add() {
                addMedia();
            }

            @Override
            public void delete(int position) {
                // The adapter position must equal the index in mphotos, because the adapter is
                // always refreshed with this same list.
                mphotos.remove(position);
                imageAdapter.refresh(mphotos);
            }

            @Override
            public void show(int pos) {
                // Entries with an empty path, such as the seed entry, are skipped. Because that
                // entry sits last, skipping it does not shift the indices of the earlier items, so
                // pos still matches.
                List<LocalMedia> list = new ArrayList<>();
                for (PhotoEntity photoEntity:mphotos){
                    if (TextUtils.isEmpty(photoEntity.getPath())) continue;
                    LocalMedia localMedia = new LocalMedia();
                    // Only video entries get a MIME type, which lets the previewer treat them as
                    // video; images leave it unset.
                    if (photoEntity.isVideo()) localMedia.setMimeType("video/mp4");
                    localMedia.setPath(photoEntity.getPath());
                    list.add(localMedia);
                }
                ImageUtil.startShowPictures(self, pos, list);
            }
        });
        rvImages.setAdapter(imageAdapter);
        // The seed entry has a null path and no key, so show() skips it and submit() leaves it out
        // of the images list.
        PhotoEntity entity = new PhotoEntity();
        entity.setPath(null);
        mphotos.add(entity);
        imageAdapter.refresh(mphotos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and request codes not listed here fall through
        // the switch without doing anything.
        if(resultCode==Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_CAMERA:
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    // The camera flow replaces the real path with the cut path, so compressPhoto
                    // reads the cropped file. The result list must hold at least one item.
                    mSelectList.get(0).setRealPath(mSelectList.get(0).getCutPath());
                    compressPhoto();
                    break;
                case REQUEST_PHOTO:
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    compressPhoto();
                    break;
                case REQUEST_VIDEO:
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    compressVideo();
                    break;
            }
    }
    /**
     * The xaop SingleClick annotation filters rapid repeated taps so the post is not sent twice.
     */
    @OnClick({R.id.bt_submit})
    @SingleClick
    public void submit() {
        // The text is required, but media is optional.
        if (TextUtils.isEmpty(edContent.getText().toString())) {
            XToastUtils.warning("请输入状态内容");
            return;
        }
        String images = "";
        // Entries without a key, such as the seed entry, are left out. Keys a and b build "a,b,",
        // and the trim below turns that into "a,b"; with no keys the string stays empty.
        for (PhotoEntity photoEntity:mphotos) {
            if (!TextUtils.isEmpty(photoEntity.getKey())) images += photoEntity.getKey() + ",";
        }
        if (images.length() > 0) images = images.substring(0, images.length() - 1);
        OkGo.<BaseBean>post("https://api.shop.example/card/into_card")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("content", edContent.getText().toString())
                .params("images", images)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Code 0 means success: the server's message is shown and the screen pops
                        // back. Any other code shows the message as an error and the user stays on
                        // the screen.
                        if (baseBean.getCode() == 0) {
                            XToastUtils.success(baseBean.getErrmsg());
                            popToBack();
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // With no raw response, a connection-error text is shown; otherwise the
                        // HTTP status code is shown, for example 500.
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }
}
