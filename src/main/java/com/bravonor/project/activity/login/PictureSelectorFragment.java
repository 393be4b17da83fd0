/*
 * Fragment page registered as picture_selector. It lays its recycler view out as a four-column
 * grid and opens the image picker from four buttons, all using one request code. Two buttons pass
 * a count of 9 and differ only in a boolean flag. The other two share one branch and pass a count
 * of 1 with the flag false.
 */
package com.bravonor.project.activity.login;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravonor.project.R;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.ImageUtil;
import com.xuexiang.xpage.annotation.Page;

/** 图片选择示例页 */
@Page(name = "picture_selector")
public class PictureSelectorFragment extends BaseFragment {

    /**
     * Request code passed to every picker call, so the returned result can be matched to this
     * page.
     */
    private static final int REQUEST_PICTURE = 3001;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_selector;
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    @OnClick({R.id.button, R.id.button_no_camera, R.id.button_one_photo, R.id.button_photo_gif})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button:
                // Differs from the next case only in the boolean argument, true here and false
                // there.
                ImageUtil.getPhoto(this, 9, null, true, REQUEST_PICTURE);
                break;
            case R.id.button_no_camera:
                ImageUtil.getPhoto(this, 9, null, false, REQUEST_PICTURE);
                break;
            // The two cases fall through into one call, so the single-photo and gif buttons
            // currently behave the same.
            case R.id.button_one_photo:
            case R.id.button_photo_gif:
                ImageUtil.getPhoto(this, 1, null, false, REQUEST_PICTURE);
                break;
        }
    }
}
