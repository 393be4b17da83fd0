package com.bravonor.project.activity;

import com.luck.picture.lib.thread.PictureThreadUtils;

// 后台加载预览图片，完成后回调到预览页面
class PictureExternalPreviewActivityClosure2 extends PictureThreadUtils.SimpleTask<String> {

    final PictureExternalPreviewActivity previewActivity;

    PictureExternalPreviewActivityClosure2(PictureExternalPreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public String doInBackground() {
        return previewActivity.showLoadingImage(previewActivity.downloadPath);
    }

    @Override
    public void onSuccess(String result) {
        previewActivity.onSuccessful(result);
    }
}
