/*
 * Shows a profile-completion form with company and product auto-complete fields, a multi-select
 * tag layout, and image pickers for a head image and a logo. initViews fills the tag layout and
 * gives both auto-complete fields suggestions from the same fixed string list. Tapping either
 * image opens a bottom sheet with two choices, and both choices launch the picker with request
 * code 1001 or 1002. onActivityResult routes the result back to the matching image view by that
 * code. The head image is then also uploaded under a random key with a token from Config, and the
 * upload outcome is only logged.
 */
package com.bravonor.project.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravonor.project.R;
import com.bravonor.project.adapter.FlowTagAdapter;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.NiuUtil;
import com.bravonor.project.utils.Utils;
import com.bravonor.project.utils.XToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

@Page(name = "page_infoedit")
public class InfoEditFragment extends BaseFragment {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.ed_company)
    MultiAutoCompleteTextView edCompany;
    @BindView(R.id.cb_dowork)
    SmoothCheckBox cbDowork;
    @BindView(R.id.cb_otherwork)
    SmoothCheckBox cbOtherwork;
    @BindView(R.id.tv_workspace)
    TextView tvWorkspace;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.cb_man)
    SmoothCheckBox cbMan;
    @BindView(R.id.cb_woman)
    SmoothCheckBox cbWoman;
    @BindView(R.id.ed_age)
    EditText edAge;
    @BindView(R.id.ed_year)
    EditText edYear;
    @BindView(R.id.tv_product)
    MultiAutoCompleteTextView tvProduct;
    @BindView(R.id.bt_addproduct)
    Button btAddproduct;
    @BindView(R.id.ll_productlist)
    LinearLayout llProductlist;
    @BindView(R.id.flowlayout)
    FlowTagLayout flowlayout;

    /**
     * Picker request codes that onActivityResult matches on; they must stay distinct so that each
     * result updates the right image.
     */
    private static final int REQUEST_HEAD = 1001;//选择头像
    private static final int REQUEST_LOGO = 1002;//选择logo
    /**
     * Latest picked media for each image, passed to ImageUtil.getPhoto on the next pick and
     * replaced wholesale by each successful result.
     */
    private List<LocalMedia> mSelectListHead = new ArrayList<>();
    private List<LocalMedia> mSelectListLogo = new ArrayList<>();

    /**
     * Fixed suggestion list used by both auto-complete fields.
     */
    private static final String[] data = {"111", "123", "123456", "1234567", "12345678", "小猪猪", "小狗狗", "小鸡鸡", "小猫猫", "小咪咪"};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_edit;
    }

    @Override
    protected void initData() {
        super.initData();
        title = "完善个人信息";
        // The name toast appears only when arguments were passed; with none the page opens
        // silently.
        Bundle bundle = getArguments();

        if (bundle != null) {
            XToastUtils.info(bundle.getString("name"));
        }
    }

    @Override
    protected void initViews() {
        initMultiFlowTagLayout();
        initCompany();
    }

    private void initCompany() {
        // item_think is the row layout used for each suggestion.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(self, R.layout.item_think, data);
        edCompany.setAdapter(adapter1);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(self, R.layout.item_think, data);
        tvProduct.setAdapter(adapter1);
    }

    /**
     * 初始化多选
     */
    private void initMultiFlowTagLayout() {
        FlowTagAdapter aideflowTagAdapter = new FlowTagAdapter(getContext());
        flowlayout.setAdapter(aideflowTagAdapter);
        // Multi mode keeps several tags checked at once, and every change calls the listener with
        // the full list of selected positions, which is shown as a toast.
        flowlayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        flowlayout.setOnTagSelectListener((parent, position, selectedList) -> XToastUtils.toast(getSelectedText(parent, selectedList)));

        aideflowTagAdapter.addTags(ResUtils.getStringArray(R.array.tags_values));
        // The positions index into the tags added on the line above, so this must come after
        // addTags.
        aideflowTagAdapter.setSelectedPositions(2, 3, 4);
    }

    private String getSelectedText(FlowTagLayout parent, List<Integer> selectedList) {
        // Builds a header line, then each selected tag followed by a semicolon; positions [0, 2]
        // over tags A, B, C give the header, a newline and "A;C;". An empty selection gives the
        // header alone.
        StringBuilder sb = new StringBuilder();
        sb.append("选中的内容：").append("\n");
        for (int index : selectedList) {
            sb.append(parent.getAdapter().getItem(index)).append(";");
        }
        return sb.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK, such as a cancelled picker, is ignored, so the
        // previous selection and image stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_HEAD:
                    // The picker result replaces the stored list, and only its first item is used.
                    mSelectListHead = PictureSelector.obtainMultipleResult(data);
                    if (mSelectListHead != null && mSelectListHead.size() > 0) {

                        // The preview is set from the local path before the upload starts, so it
                        // shows even if the upload later fails.
                        ImageUtil.setPictureSelect(ivHead, ImageUtil.getPath(mSelectListHead.get(0)));

                        UploadManager uploadManager = NiuUtil.getInstance().getUploadManager();
                        File file = new File(mSelectListHead.get(0).getRealPath());
                        // The remote key is a random UUID followed by whatever
                        // Utils.getExtensionName returns for the file, so every upload gets a new
                        // key; the final argument passes no upload options.
                        uploadManager.put(file, UUID.randomUUID().toString() + Utils.getExtensionName(file), Config.getInstance().getNiuToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                // Success, failure and the full response are only written to the
                                // log; nothing is stored or shown to the user.
                                if (responseInfo.isOK()) {
                                    Log.e("qiniu", s);
                                    Log.e("qiniu", "Upload Success");
                                } else {
                                    Log.e("qiniu", "Upload Fail");
                                }
                                Log.e("qiniu", s + ",\r\n " + responseInfo + ",\r\n " + jsonObject);
                            }
                        }, null);
                    }
                    break;

                case REQUEST_LOGO:
                    // A logo result only updates its preview; unlike the head image, it is not
                    // uploaded here.
                    mSelectListLogo = PictureSelector.obtainMultipleResult(data);
                    if (mSelectListLogo != null && mSelectListLogo.size() > 0) {
                        ImageUtil.setPictureSelect(ivLogo, ImageUtil.getPath(mSelectListLogo.get(0)));
                    }
                    break;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_logo, R.id.iv_head})
    public void onViewClicked(View view) {
        // Both branches build the same two-item sheet and differ only in the list and request code
        // they pass on.
        switch (view.getId()) {
            case R.id.iv_logo:
                new BottomSheet.BottomListSheetBuilder(getActivity())
                        .setTitle("选择照片")
                        .addItem("拍照")
                        .addItem("相册")
                        .setIsCenter(true)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                            // The sheet is dismissed before the picker opens so that it is not
                            // left showing behind it.
                            dialog.dismiss();
                            // The first item passes true to getPhoto and the second passes false;
                            // everything else in the call is the same.
                            if (position == 0) {
                                // Passes the count 1, the current logo list and REQUEST_LOGO,
                                // which onActivityResult uses to send the result to ivLogo.
                                ImageUtil.getPhoto(this,
                                        1, mSelectListLogo, true, REQUEST_LOGO);
                            } else {
                                ImageUtil.getPhoto(this,
                                        1, mSelectListLogo, false, REQUEST_LOGO);
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.iv_head:
                new BottomSheet.BottomListSheetBuilder(getActivity())
                        .setTitle("选择照片")
                        .addItem("拍照")
                        .addItem("相册")
                        .setIsCenter(true)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                            dialog.dismiss();
                            if (position == 0) {
                                // Passes REQUEST_HEAD with the head list, so the result updates
                                // ivHead and also triggers the upload.
                                ImageUtil.getPhoto(this,
                                        1, mSelectListHead, true, REQUEST_HEAD);
                            } else {
                                ImageUtil.getPhoto(this,
                                        1, mSelectListHead, false, REQUEST_HEAD);
                            }
                        })
                        .build()
                        .show();
                break;
        }
    }
}
