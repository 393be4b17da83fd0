/*
 * Shows a swipeable full-screen gallery of the LocalMedia items passed in the launching Intent,
 * and saves the current one to app storage when asked. onCreate fills images and clamps position,
 * and the page listener keeps position and the title in step. The download button copies the
 * current item's path into downloadPath and hands DownloadImageTask to an IO thread. That task
 * calls showLoadingImage off the main thread and passes its result, a saved path or null, to
 * onSuccessful, which reports the outcome.
 */
package com.bravonor.project.activity;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.bravonor.project.R;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.XToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** 全屏预览图片，可下载 */
public class PictureExternalPreviewActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TextView tvTitle;
    /**
     * Filled once in onCreate and then read by the adapter, the title and download; it stays empty
     * when the Intent carries no list.
     */
    private final List<LocalMedia> images = new ArrayList<>();
    /**
     * Index of the page on screen, written in onCreate and by the page listener, and read by
     * showTitle and download.
     */
    private int position;
    //要下载的图片
    String downloadPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        viewPager = findViewById(R.id.preview_pager);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_download).setOnClickListener(v -> download());

        List<LocalMedia> list = getIntent().getParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST);
        if (list != null) {
            images.addAll(list);
        }
        // An out-of-range index falls back to the first page: position 5 with 3 images becomes 0,
        // and with no images it is also 0.
        position = getIntent().getIntExtra(PictureConfig.EXTRA_POSITION, 0);
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        viewPager.setAdapter(new SimpleFragmentAdapter());
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                showTitle();
            }
        });
        // The listener is added after setCurrentItem, so the first title has to be set here.
        showTitle();
    }

    private void showTitle() {
        // Shows a 1-based counter, so position 0 of 3 images gives 1/3; it is blank when there are
        // no images.
        tvTitle.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private void download() {
        // With an empty list there is nothing to save, and images.get below would fail.
        if (images.isEmpty()) {
            return;
        }
        // The task reads this field on the IO thread instead of taking the path as an argument.
        downloadPath = ImageUtil.getPath(images.get(position));
        if (TextUtils.isEmpty(downloadPath)) {
            XToastUtils.error("图片地址错误");
            return;
        }
        PictureThreadUtils.executeByIo(new DownloadImageTask(this));
    }

    /** 后台保存图片，失败返回null */
    String showLoadingImage(String path) {
        // Any failure along the way, including a failed Glide download, yields null rather than an
        // exception, so the caller learns of errors only from the return value.
        try {
            InputStream in;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                // submit().get() blocks until Glide has the file in its cache, so this method must
                // run off the main thread, as it does from DownloadImageTask.
                File cached = Glide.with(this).asFile().load(path).submit().get();
                in = new FileInputStream(cached);
            } else if (path.startsWith("content://")) {
                in = getContentResolver().openInputStream(android.net.Uri.parse(path));
            } else {
                in = new FileInputStream(path);
            }
            // openInputStream can return null for a content URI, and that case counts as a
            // failure.
            if (in == null) {
                return null;
            }
            // Uses the app-specific Pictures folder on external storage, or a Pictures folder
            // under internal files when external storage is unavailable.
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            // The stream is closed here because it never reaches the try-with-resources below.
            if (!dir.exists() && !dir.mkdirs()) {
                in.close();
                return null;
            }
            File out = new File(dir, "IMG_" + System.currentTimeMillis() + extension(path));
            // Both streams are closed when the copy finishes or throws.
            try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lower-cases the path and drops any query string before matching the suffix, so photo.PNG?w=2
     * gives .png; anything else, including .jpeg, is saved as .jpg.
     */
    private static String extension(String path) {
        String lower = path.toLowerCase();
        int query = lower.indexOf('?');
        if (query >= 0) {
            lower = lower.substring(0, query);
        }
        if (lower.endsWith(".png")) {
            return ".png";
        } else if (lower.endsWith(".gif")) {
            return ".gif";
        } else if (lower.endsWith(".webp")) {
            return ".webp";
        }
        return ".jpg";
    }

    /** 保存完成 */
    void onSuccessful(String path) {
        if (TextUtils.isEmpty(path)) {
            XToastUtils.error("图片保存失败");
            return;
        }
        // Asks the media scanner to index the new file so it can appear in media listings.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        XToastUtils.success("图片已保存至" + path);
    }

    /**
     * Builds each page on demand as a plain ImageView and returns that view as the page key, which
     * is why isViewFromObject compares by identity and destroyItem removes the object directly.
     */
    private class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int i) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping the picture closes the preview, like the back button.
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(PictureExternalPreviewActivity.this).load(ImageUtil.getPath(images.get(i))).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    // 后台加载预览图片，完成后回调到预览页面
    static class DownloadImageTask extends PictureThreadUtils.SimpleTask<String> {

        final PictureExternalPreviewActivity previewActivity;

        DownloadImageTask(PictureExternalPreviewActivity previewActivity) {
            this.previewActivity = previewActivity;
        }

        @Override
        public String doInBackground() {
            // A failed save comes back as null here, not as an exception.
            return previewActivity.showLoadingImage(previewActivity.downloadPath);
        }

        @Override
        public void onSuccess(String result) {
            // Also receives null when the save failed, so onSuccessful handles both outcomes.
            previewActivity.onSuccessful(result);
        }
    }
}
