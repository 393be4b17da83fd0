/*
 * Wraps Glide for the app's image views, drives PictureSelector to pick images or video,
 * compresses picked files with Luban and uploads each to Qiniu storage, and starts the full-screen
 * preview. getPath chooses which of a LocalMedia's several paths to use, both here and in the
 * preview activity. GlideEngine is the loader given to PictureSelector, so the picker's grids and
 * previews also load through Glide.
 */
package com.bravonor.project.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bravonor.project.activity.PictureExternalPreviewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/** 图片加载、选择与上传 */
public class ImageUtil {

    /**
     * Corner radius in dp shared by both rounded-corner loaders; each call converts it to pixels
     * through the view's context.
     */
    private static final int RADIUS_DP = 4;

    /**
     * Receives the public URL built from the upload key and the path of the compressed local file
     * that was uploaded.
     */
    public interface ImageCallBack {
        //上传后的地址，本地文件
        void result(String url, String file);
    }

    /** 圆形头像 */
    public static void setHeadImages(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image and
     * line up with the view's edges; setRadiusImages rounds the image without cropping it first.
     */
    public static void setRadiusImagesCropCenter(ImageView imageView, String url) {
        int radius = Utils.dp2px(imageView.getContext(), RADIUS_DP);
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void setRadiusImages(ImageView imageView, String url) {
        int radius = Utils.dp2px(imageView.getContext(), RADIUS_DP);
        Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    /** 显示本地图片 */
    public static void setPictureSelect(ImageView imageView, String path) {
        Glide.with(imageView).load(path).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /** 按宽高比设置尺寸 */
    public static void setWidthHeightWithRatio(View view, int width, int w, int h) {
        // Height is width * h / w in integer maths, so width 300 with a 16:9 ratio gives 2700 / 16
        // = 168; w must not be 0. New params are made when the view has none yet.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width * h / w);
        } else {
            params.width = width;
            params.height = width * h / w;
        }
        view.setLayoutParams(params);
    }

    /** 压缩、裁剪后或原图的路径 */
    public static String getPath(LocalMedia media) {
        // Takes the first non-empty of the compress, cut and real paths, in that order; the
        // compress and cut paths count only when their flags are set. If none applies, the plain
        // path is returned even if it is empty.
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (!TextUtils.isEmpty(media.getRealPath())) {
            return media.getRealPath();
        }
        return media.getPath();
    }

    /** 选择图片，camera为拍照并裁剪 */
    public static void getPhoto(Fragment fragment, int maxNum, List<LocalMedia> selected, boolean camera, int requestCode) {
        open(fragment, PictureMimeType.ofImage(), maxNum, selected, camera, requestCode);
    }

    /** 选择视频 */
    public static void getVideo(Fragment fragment, int maxNum, List<LocalMedia> selected, boolean camera, int requestCode) {
        open(fragment, PictureMimeType.ofVideo(), maxNum, selected, camera, requestCode);
    }

    /**
     * When camera is true the camera opens instead of the gallery. Cropping is enabled only for a
     * camera shot with the image type, so gallery picks and videos are never cropped.
     */
    private static void open(Fragment fragment, int mimeType, int maxNum, List<LocalMedia> selected, boolean camera, int requestCode) {
        PictureSelector selector = PictureSelector.create(fragment);
        PictureSelectionModel model = camera ? selector.openCamera(mimeType) : selector.openGallery(mimeType);
        // maxNum above 1 chooses multiple mode, so 9 allows up to nine items; 1 or less gives
        // single mode.
        model.imageEngine(GlideEngine.INSTANCE)
                .maxSelectNum(maxNum)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(false)
                .isEnableCrop(camera && mimeType == PictureMimeType.ofImage());
        // Passing the current selection lets the picker show those items as already selected.
        if (selected != null) {
            model.selectionData(selected);
        }
        //没有androidx.activity.result，用三参数版本
        model.forResult(requestCode, 0, 0);
    }

    /** 压缩并上传到七牛 */
    public static void compressPhoto(Activity activity, List<String> paths, ImageCallBack callBack) {
        // Upload results and toasts are posted to the main looper rather than run on whatever
        // thread Qiniu's completion handler uses.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Luban.with(activity)
                .load(paths)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A random UUID plus the file's extension becomes the storage key, so each
                        // upload gets its own key.
                        String key = UUID.randomUUID().toString() + Utils.getExtensionName(file);
                        // onSuccess runs once per compressed file, so several paths start several
                        // uploads. callBack fires once for each upload that succeeds, and a failed
                        // upload only shows a toast.
                        NiuUtil.getInstance().getUploadManager().put(file, key, Config.getInstance().getNiuToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String upKey, ResponseInfo info, JSONObject res) {
                                mainHandler.post(() -> {
                                    if (info.isOK()) {
                                        callBack.result(NiuUtil.getFileUrl(upKey), file.getPath());
                                    } else {
                                        XToastUtils.error("图片上传失败");
                                    }
                                });
                            }
                        }, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtils.error("图片压缩失败");
                    }
                })
                .launch();
    }

    /** 全屏预览图片 */
    public static void startShowPictures(Activity activity, int position, List<LocalMedia> medias) {
        // Position and list go into the extras the preview activity reads; that activity resets an
        // out-of-range position to 0.
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        // Copied into an ArrayList because the Intent method takes an ArrayList of Parcelables.
        intent.putParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST, new ArrayList<>(medias));
        activity.startActivity(intent);
    }

    //Glide加载图片
    private static class GlideEngine implements ImageEngine {

        /**
         * The single shared instance handed to PictureSelector in open.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        //预览大图：长图放进longImageView，其余放进imageView，加载前后通知callback
        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // Loads as a Bitmap so its width and height can be checked before choosing which view
            // shows it.
            Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    if (callback != null) {
                        callback.onShowLoading();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                }

                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    // The loading indicator is hidden before the null check, so it also goes away
                    // when no bitmap arrives.
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                    if (resource == null) {
                        return;
                    }
                    // Exactly one of the two views stays visible: long images go to the zoomable
                    // SubsamplingScaleImageView and all others to the plain ImageView.
                    boolean longImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                    if (longImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // Folder covers and grid cells are center-cropped to fill the view.
            Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
        }
    }
}
