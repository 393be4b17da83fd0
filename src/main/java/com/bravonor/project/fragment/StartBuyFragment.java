/*
 * Collects a purchase request on one form (product name, quantity, unit, delivery date, address,
 * description, option flags from radio groups, up to three quote deadlines and photos) and posts
 * it in a single request. Photos go from the picker result through Luban compression to a Qiniu
 * upload, and each uploaded key is kept in mPhotos; submit joins those keys into the attachment
 * field. The product name box asks a suggestion endpoint for names as the user types and fills its
 * dropdown with the answer. Deadlines are held as epoch seconds, and the second and third must be
 * picked in order because each is built from the one before it. Radio groups write int flags that
 * submit sends without change.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.adapter.ImagePhotoAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.PhotoEntity;
import com.bravonor.project.bean.ThinkBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.DemoDataProvider;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.NiuUtil;
import com.bravonor.project.utils.Utils;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.configure.TimePickerType;
import com.xuexiang.xutil.data.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 我要发起
 */
@Page(name = "start_buy")
public class StartBuyFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Grid of uploaded photos, drawn by imageAdapter from mPhotos.
     */
    @BindView(R.id.rv_images)
    RecyclerView rvImages;

    @BindView(R.id.bt_submit)
    Button btSubmit;


    @BindView(R.id.cb_read)
    SmoothCheckBox cbRead;


    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;

    @BindView(R.id.iv_get_time)
    ImageView ivGetTime;

    @BindView(R.id.iv_time_1)
    ImageView ivTime1;
    @BindView(R.id.iv_time_2)
    ImageView ivTime2;
    @BindView(R.id.iv_time_3)
    ImageView ivTime3;

    @BindView(R.id.ed_desc)
    EditText edDesc;
    @BindView(R.id.ed_product_num)
    EditText edProductNum;
    @BindView(R.id.ed_product_unit)
    EditText edProductUnit;
    @BindView(R.id.ed_get_address)
    EditText edGetAddress;

    @BindView(R.id.ed_get_time)
    TextView edGetTime;
    @BindView(R.id.ed_time1)
    TextView edTime1;
    @BindView(R.id.ed_time2)
    TextView edTime2;
    @BindView(R.id.ed_time3)
    TextView edTime3;

    @BindView(R.id.ed_product_name)
    AutoCompleteTextView edProductName;

    /**
     * These rows are shown or hidden by the chosen quote count in onCheckedChanged, so only the
     * deadlines that count needs can be picked.
     */
    @BindView(R.id.ll_endtime)
    LinearLayout llEndtime;

    @BindView(R.id.ll_time2)
    LinearLayout llTime2;

    @BindView(R.id.ll_time3)
    LinearLayout llTime3;

    @BindView(R.id.ll_time1)
    LinearLayout llTime1;

    /**
     * Each button id maps to one flag value in onCheckedChanged; the button object itself is read
     * again only in submit and the tax branch.
     */
    @BindView(R.id.rb_logic_n)
    RadioButton rbLogicN;
    @BindView(R.id.rb_logic_y)
    RadioButton rbLogicY;
    @BindView(R.id.rb_piao_y)
    RadioButton rbPiaoY;
    @BindView(R.id.rb_piao_n)
    RadioButton rbPiaoN;
    @BindView(R.id.rb_report_y)
    RadioButton rbReportY;
    @BindView(R.id.rb_report_n)
    RadioButton rbReportN;
    @BindView(R.id.rb_report_one)
    RadioButton rbReportOne;
    @BindView(R.id.rb_report_two)
    RadioButton rbReportTwo;
    @BindView(R.id.rb_report_three)
    RadioButton rbReportThree;
    @BindView(R.id.rb_report_all_progress)
    RadioButton rbReportAllProgress;
    @BindView(R.id.rb_report_end_show)
    RadioButton rbReportEndShow;
    @BindView(R.id.rb_tax_y)
    RadioButton rbTaxY;
    @BindView(R.id.rb_tax_n)
    RadioButton rbTaxN;

    @BindView(R.id.rg_logicos)
    RadioGroup rgLogicos;
    @BindView(R.id.rg_tax)
    RadioGroup rgTax;
    @BindView(R.id.rg_piao)
    RadioGroup rgPiao;
    @BindView(R.id.rg_reporttype)
    RadioGroup rgReporttype;
    @BindView(R.id.rg_reportcount)
    RadioGroup rgReportcount;
    @BindView(R.id.rg_report_show)
    RadioGroup rgReportShow;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    //------------------------------------------------------ 以下逻辑为item中图片显示逻辑

    private static final int REQUEST_PHOTO = 8001;
    /**
     * Replaced on every picker result and read only by compressPhoto, so it holds just the latest
     * selection.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * Holds only images whose upload succeeded; it is not cleared between picks, so new uploads
     * append, and the adapter's delete callback removes entries by index.
     */
    private List<PhotoEntity> mPhotos = new ArrayList<>();
    private ImagePhotoAdapter imageAdapter;
    /**
     * Progress counters for the loading dialog: fileCount is the batch size and fileCurrent the
     * 1-based number of the file in progress.
     */
    private int fileCount = 0;//待上传图片总数
    private int fileCurrent = 1;//当前上传的图片序号


    /**
     * Created on the first upload and reused for later batches.
     */
    private MiniLoadingDialog mMiniLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_startbuy;
    }

    @Override
    protected void initData() {
        super.initData();
        title = "发起采购";
    }

    /**
     * The defaults below are set before the group listeners are attached further down, so
     * onCheckedChanged does not run for them and the flag fields keep their own initial values;
     * reportCount is set to 2 here by hand to match the two-round button and rows.
     */
    @Override
    protected void initViews() {
        cbRead.setChecked(true);
        llTime1.setVisibility(View.VISIBLE);
        llTime2.setVisibility(View.VISIBLE);
        llTime3.setVisibility(View.GONE);
        reportCount = 2;
        rbLogicY.setChecked(true);
        rbTaxY.setChecked(true);
        rbPiaoY.setChecked(true);
        rbReportY.setChecked(true);
        rbReportTwo.setChecked(true);
        rbReportAllProgress.setChecked(true);

        edDesc.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edDesc.setSingleLine(false);
        edDesc.setHorizontallyScrolling(false);

        // Five-column grid; each cell is the screen width minus 38 dp, split five ways. At 1080 px
        // and a density of 3 that is (1080 - 114) / 5 = 193 px after integer division.
        WidgetUtils.initGridRecyclerView(rvImages, 5, Utils.dp2px(self, 2), self.getResources().getColor(R.color.white));
        int width = (Config.getInstance().getmScreenWidth() - Utils.dp2px(self, 38)) / 5;
        imageAdapter = new ImagePhotoAdapter(self, width, R.layout.item_image_with_icon, new ImagePhotoAdapter.CallBack() {
            @Override
            public void show(int index) {

            }

            @Override
            public void delete(int index) {
                // The index comes from the adapter, so it must still match mPhotos; the list is
                // removed from first and then pushed back to the adapter.
                mPhotos.remove(index);
                imageAdapter.refresh(mPhotos);
            }
        });
        rvImages.setAdapter(imageAdapter);

        // One handler serves every group because onCheckedChanged switches on the checked button
        // id, not on the group.
        rgReportcount.setOnCheckedChangeListener(this);
        rgLogicos.setOnCheckedChangeListener(this);
        rgTax.setOnCheckedChangeListener(this);
        rgPiao.setOnCheckedChangeListener(this);
        rgReporttype.setOnCheckedChangeListener(this);
        rgReportcount.setOnCheckedChangeListener(this);
        rgReportShow.setOnCheckedChangeListener(this);

        // Hooks the product name box to the suggestion request.
        initThinkProduct();//输入框联想
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results are ignored, and only REQUEST_PHOTO is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    // 图片选择结果回调
                    mSelectList = PictureSelector.obtainMultipleResult(data);

                    compressPhoto();
                    break;
            }
        }
    }

    //压缩图片
    private void compressPhoto() {
        // Real file paths go to Luban, in selection order.
        final List<String> pathList = new ArrayList<>();
        for (LocalMedia path : mSelectList) {
            pathList.add(path.getRealPath());
        }
        // Counters restart for each batch, so the dialog shows 1/N even when earlier photos exist.
        fileCount = pathList.size();
        fileCurrent = 1;
        // First call builds the dialog, later calls reuse it; both paths set the same message and
        // show it.
        if (mMiniLoadingDialog == null) {
            mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(self);
            mMiniLoadingDialog.updateMessage("图片上传(" + fileCurrent + "/" + fileCount + ")");
            mMiniLoadingDialog.show();
        } else {
            mMiniLoadingDialog.updateMessage("图片上传(" + fileCurrent + "/" + fileCount + ")");
            mMiniLoadingDialog.show();
        }

        Luban.Builder builder = Luban.with(self);
        builder.load(pathList);
        // Luban leaves files under 30 KB uncompressed.
        builder.ignoreBy(30);
        builder.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Only paths for which this returns true are compressed; empty paths and .gif
                // files in any letter case are excluded.
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final File file) {
                // Each compressed file is uploaded under a random UUID plus its extension, so two
                // photos with the same file name get different keys; the upload token comes from
                // Config.
                NiuUtil.getInstance().getUploadManager().put(file, UUID.randomUUID().toString() + Utils.getExtensionName(file), Config.getInstance().getNiuToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        PhotoEntity entity;
                        // Only a successful upload adds an entry, so a failed file never reaches
                        // the attachment list.
                        if (info.isOK()) {
                            entity = new PhotoEntity();
                            entity.setKey(key);
                            entity.setPath(file.getPath());
                            mPhotos.add(entity);
                            imageAdapter.refresh(mPhotos);
                        } else {
                            Log.e("qiniu", "Upload Fail");
                        }
                        Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        // Progress moves on after success and failure alike, so the dialog is
                        // dismissed once every file has finished either way.
                        updateImageDialog();
                    }
                }, null);
            }

            @Override
            public void onError(Throwable e) {
                // A compression error still counts as a finished file, keeping the counter in step
                // with fileCount.
                updateImageDialog();
            }
        }).launch();
    }

    //下拉产品信息显示
    private void getProductList(String name) {
        // Sends the typed text as "name" and bypasses the cache, so every keystroke past the
        // threshold asks the server again.
        OkGo.<ThinkBean>post("https://api.purchase.example/find_friend/get_entry_name_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("name", name)
                .execute(new JsonCallback<ThinkBean>(self, false) {
                    @Override
                    public void onSuccess(Response<ThinkBean> response) {
                        ThinkBean result = response.body();

                        // The old suggestions are replaced only when the code is 0 and data is
                        // non-empty; any other reply leaves the previous list in place.
                        if (result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                            thinkList.clear();
                            for (int i = 0; i < result.getData().size(); i++) {
                                OkLogger.e("获取数据-" + i + "----" + result.getData().get(i).getName());
                                if (!TextUtils.isEmpty(result.getData().get(i).getName())) {
                                    thinkList.add(result.getData().get(i).getName());
                                }
                            }

                            // A lone suggestion equal to the typed text opens no dropdown, so
                            // picking a suggestion (which rewrites the text and fires the watcher
                            // again) does not reopen a list holding just that name.
                            if (thinkList.size() == 1 && thinkList.get(0).equals(edProductName.getText().toString())) {
                                OkLogger.e("获取公司相关信息--" + thinkList.get(0));
                            } else {
                                // A new adapter is built over the refilled list and the dropdown
                                // is opened at once.
                                thinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, thinkList);
                                edProductName.setAdapter(thinkAdapter);
                                edProductName.showDropDown();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ThinkBean> response) {
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }

    /**
     * Suggestion names shared by the watcher's requests and the dropdown adapter.
     */
    List<String> thinkList = new ArrayList<>();
    ArrayAdapter<String> thinkAdapter;

    private void initThinkProduct() {
        thinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, thinkList);
        edProductName.setAdapter(thinkAdapter);
        edProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchKey = edProductName.getText().toString();//获取输入框中的值
                // The request fires only from two characters on; each later edit sends another
                // request.
                if (searchKey.length() > 1) {//首两个字符以上的时候再联想输入框中已有的记录，用list存储
                    OkLogger.e("输入框输入--" + searchKey);
                    getProductList(searchKey);
                }
            }
        });
    }


    @OnClick({R.id.ll_endtime, R.id.ll_photo, R.id.ll_time1, R.id.ll_time2, R.id.ll_time3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // timeType tells the shared picker callback which field the chosen date fills.
            case R.id.ll_time1://第一次时间

                timeType = 1;
                showTimePicker();
                break;
            case R.id.ll_time2://第二次时间
                // The second deadline is computed as an offset from the first, so a first deadline
                // must exist; 0 means unset.
                if (reportTime1 == 0) {
                    XToastUtils.warning("请先选择第一次报价时间");
                    return;
                }
                timeType = 2;
                showTimeSpace();
                break;
            case R.id.ll_time3://第三次时间
                // Same rule one step on: the third deadline is an offset from the second.
                if (reportTime2 == 0) {
                    XToastUtils.warning("请先选择第二次报价时间");
                    return;
                }
                timeType = 3;
                showTimeSpace();
                break;
            case R.id.ll_photo:
                // The picker result comes back through onActivityResult under REQUEST_PHOTO.
                ImageUtil.getPhoto(this, 10, null, false, REQUEST_PHOTO);
                break;
            case R.id.ll_endtime:
                // timeType 0 sends the picked date to the delivery time field.
                timeType = 0;
                showTimePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Advances to the next file and closes the dialog once all are done. With 3 files, fileCurrent
     * goes 2, 3, then 4; at 4 it exceeds fileCount and the dialog is dismissed, while earlier
     * steps only update the text.
     */
    private void updateImageDialog() {
        fileCurrent++;
        if (fileCurrent > fileCount) {
            if (mMiniLoadingDialog != null && mMiniLoadingDialog.isShowing()) {
                mMiniLoadingDialog.dismiss();
            }
        } else {
            mMiniLoadingDialog.updateMessage("图片上传(" + fileCurrent + "/" + fileCount + ")");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every group shares this switch; each case writes one flag, and the quote-count cases
        // also show or hide the deadline rows.
        switch (checkedId) {
            case R.id.rb_logic_n://包邮
                islogic = 0;
                break;
            case R.id.rb_logic_y://不包邮
                islogic = 1;
                break;
            case R.id.rb_tax_n://税率不含
                // Without tax both invoice buttons are unchecked and disabled, and typePiao is
                // forced to 1 whatever was chosen before.
                isTax = 0;
                //当税率不包含时 发票类型只能普通发票
                rbPiaoY.setEnabled(false);
                rbPiaoY.setChecked(false);//不选中
                rbPiaoN.setEnabled(false);
                rbPiaoN.setChecked(false);
                typePiao = 1;//普通类型
                break;
            case R.id.rb_tax_y://税率包含
                // Re-enabling does not check a button again, so typePiao stays at its last value
                // until one is picked.
                isTax = 1;
                rbPiaoY.setEnabled(true);
                rbPiaoN.setEnabled(true);
                break;
            case R.id.rb_piao_y://普票
                typePiao = 1;
                break;
            case R.id.rb_piao_n://专票
                typePiao = 0;
                break;
            case R.id.rb_report_y://报价详细可见
                typeReport = 1;
                break;
            case R.id.rb_report_n://密封
                typeReport = 2;
                break;
            case R.id.rb_report_one://报价次数
                // Quote count decides how many deadline rows are visible and how many deadlines
                // submit sends.
                llTime1.setVisibility(View.VISIBLE);
                llTime2.setVisibility(View.GONE);
                llTime3.setVisibility(View.GONE);
                reportCount = 1;
                break;
            case R.id.rb_report_two:
                llTime1.setVisibility(View.VISIBLE);
                llTime2.setVisibility(View.VISIBLE);
                llTime3.setVisibility(View.GONE);
                reportCount = 2;
                break;
            case R.id.rb_report_three:
                llTime1.setVisibility(View.VISIBLE);
                llTime2.setVisibility(View.VISIBLE);
                llTime3.setVisibility(View.VISIBLE);
                reportCount = 3;
                break;
            case R.id.rb_report_all_progress://报价全程可见
                // Also swaps the tip text under the group to match the visibility mode.
                reportShow = 1;
                tvTip.setText(R.string.text_all_progress);
                break;
            case R.id.rb_report_end_show://报价结束可见
                reportShow = 2;
                tvTip.setText(R.string.text_end_see);
                break;
            default:
                break;
        }

    }

    private String[] mTimeOption;
    private TimePickerView mTimePicker;
    /**
     * Read by updateTimeView when a date is confirmed, so it must be set before the picker is
     * shown.
     */
    private int timeType = 0;//0-交货时间 1-第一次报价时间 2-第二次报价时间 3-第三次报价时间

    /**
     * Flags sent to the server unchanged; their values are the ones written in onCheckedChanged.
     */
    private int islogic = 1;//是否包邮
    private int isTax = 1;//税率是否包含
    private int typePiao = 1;//发票类型 1-普票 0-专票
    private int typeReport = 1;//报价类型 1-可见 2-密封
    private int reportCount = 3;//报价次数 1-一次 2-前两次 3-三次
    private int reportShow = 1;//报价展示 1-全程可见 2-结束可见

    /**
     * Builds the date picker once, then resets it to the current date before each show.
     */
    private void showTimePicker() {
        Calendar pickerTime = Calendar.getInstance();
        pickerTime.setTime(DateUtils.getNowDate());
        if (mTimePicker == null) {
            // The confirm callback hands the chosen Date to updateTimeView, which routes it by the
            // current timeType.
            mTimePicker = new TimePickerBuilder(getContext(), (date, view) -> updateTimeView(date))
                    .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                    .setType(TimePickerType.DATE)
                    .setTitleText("时间选择")
                    .setDate(pickerTime)
                    .setTextColorOut(getResources().getColor(R.color.white))
                    .build();
        }
        mTimePicker.setDate(pickerTime);
        mTimePicker.show();
    }

    /**
     * Offers intervals instead of dates: the label list is loaded once, and a new options picker
     * is built on every call with its second option preselected.
     */
    private void showTimeSpace() {
        if (mTimeOption == null) {
            mTimeOption = DemoDataProvider.getTimePeriod();
        }
        String title = "";
        if (timeType == 2) {
            title = "距一次报价间隔";
        } else if (timeType == 3) {
            title = "距二次报价间隔";
        }
        OptionsPickerView mTimeSpacePicker = new OptionsPickerBuilder(this.getContext(), (v, option1, option2, option3) -> {
            if (timeType == 2) {
                // The interval at the chosen index is added straight to the seconds value, so its
                // entries are in seconds. With reportTime1 = T and an entry of 3600, reportTime2 =
                // T + 3600; the label is formatted after multiplying back to milliseconds.
                reportTime2 = reportTime1 + DemoDataProvider.getTimeSpace()[option1];
                edTime2.setText(Utils.formatDataToM(reportTime2 * 1000));
            } else if (timeType == 3) {
                // The third deadline is built the same way from the second, so it always comes
                // after it when entries are positive.
                reportTime3 = reportTime2 + DemoDataProvider.getTimeSpace()[option1];
                edTime3.setText(Utils.formatDataToM( reportTime3 * 1000));
            }
            return false;
        }).setTitleText(title).setSelectOptions(1).build();
        mTimeSpacePicker.setPicker(mTimeOption);
        mTimeSpacePicker.show();
    }

    /**
     * All four times are epoch seconds, and 0 means not chosen yet, which the order checks
     * elsewhere rely on.
     */
    private long orderTime = 0;//交货时间
    private long reportTime1 = 0;//第一次报价时间
    private long reportTime2 = 0;//第二次报价时间
    private long reportTime3 = 0;//第三次报价时间

    /**
     * Checks the picked date against the other deadline and, if it is accepted, updates both the
     * text field and the seconds value.
     */
    private void updateTimeView(Date date) {
        if (timeType == 0) {
            // Milliseconds are divided by 1000 so this value compares with the stored seconds
            // values.
            long time = date.getTime() / 1000;
            if (time < reportTime1) {
                XToastUtils.warning("交货时间不能早于报价截止时间");
                return;
            }
            edGetTime.setText(DateUtils.date2String(date, DateUtils.yyyyMMddHHmm.get()));
            orderTime = date.getTime() / 1000;
        } else if (timeType == 1) {
            long time = date.getTime() / 1000;
            // A first deadline after a delivery time that is already set is rejected; with no
            // delivery time yet (0) any date passes.
            if (orderTime > 0 && time > orderTime) {
                XToastUtils.warning("交货时间不能早于报价截止时间");
                return;
            }
            edTime1.setText(DateUtils.date2String(date, DateUtils.yyyyMMddHHmm.get()));
            reportTime1 = date.getTime() / 1000;

            // The later deadlines are offsets from the first, so a new first deadline clears them
            // and they must be picked again.
            edTime2.setText("");
            reportTime2 = 0;
            edTime3.setText("");
            reportTime3 = 0;
        } else if (timeType == 2) {
            edTime2.setText(DateUtils.date2String(date, DateUtils.yyyyMMddHHmm.get()));
            reportTime2 = date.getTime() / 1000;
        } else if (timeType == 3) {
            edTime3.setText(DateUtils.date2String(date, DateUtils.yyyyMMddHHmm.get()));
            reportTime3 = date.getTime() / 1000;
        }

    }

    /**
     * 描述：防止重复点击的注解
     */

    @SingleClick
    @OnClick(R.id.bt_submit)
    public void submit() {

        // Checks run in this order; the first failing one shows a warning and stops the submit, so
        // only one message appears at a time.
        if (TextUtils.isEmpty(edProductName.getText().toString())) {
            XToastUtils.warning("请输入产品名称");
            return;
        }
        if (TextUtils.isEmpty(edProductNum.getText().toString())) {
            XToastUtils.warning("请输入购买数量");
            return;
        }
        if (TextUtils.isEmpty(edProductUnit.getText().toString())) {
            XToastUtils.warning("请输入产品单位");
            return;
        }
        if (TextUtils.isEmpty(edGetTime.getText().toString())) {
            XToastUtils.warning("请选择交货时间");
            return;
        }
        if (TextUtils.isEmpty(edGetAddress.getText().toString())) {
            XToastUtils.warning("请输入正确的收货地址");
            return;
        }
        if (TextUtils.isEmpty(edDesc.getText().toString())) {
            XToastUtils.warning("请输入正确的商品描述信息");
            return;
        }
        // Length is counted in Java chars, so 121 or more are rejected.
        if (edDesc.getText().toString().length() > 120) {
            XToastUtils.warning("输入的文字需少于120字");
            return;
        }
        if (TextUtils.isEmpty(edTime1.getText().toString())) {
            XToastUtils.warning("请选择第一次报价截至时间");
            return;
        }
        // The second deadline is needed unless one round is chosen, and the third only when three
        // rounds are chosen.
        if (TextUtils.isEmpty(edTime2.getText().toString()) && !rbReportOne.isChecked()) {
            XToastUtils.warning("请选择第二次报价截至时间");
            return;
        }
        if (TextUtils.isEmpty(edTime3.getText().toString()) && rbReportThree.isChecked()) {
            XToastUtils.warning("请选择第三次报价截至时间");
            return;
        }

        // Delivery must come strictly after the last deadline of the chosen round count, and only
        // that deadline is compared. With three rounds and orderTime equal to reportTime3 the
        // submit is stopped.
        if (orderTime <= reportTime3 && rbReportThree.isChecked()) {
            XToastUtils.warning("交付时间需要大于第三次报价时间");
            return;
        }
        if (orderTime <= reportTime2 && rbReportTwo.isChecked()) {
            XToastUtils.warning("交付时间需要大于第二次报价时间");
            return;
        }
        if (orderTime <= reportTime1 && rbReportOne.isChecked()) {
            XToastUtils.warning("交付时间需要大于第一次报价时间");
            return;
        }

        // Uploaded keys are joined with commas in list order.
        String fileUpload = "";
        for (PhotoEntity file : mPhotos) {
            fileUpload += file.getKey() + ",";
        }
        // The trailing comma is dropped: keys a and b give "a,b," and then "a,b"; with no photos
        // the empty string is sent.
        fileUpload = fileUpload.length() > 0 ? fileUpload.substring(0, fileUpload.length() - 1) : fileUpload;

        // Deadlines beyond the chosen round count are sent as 0 even when a value is stored, so
        // values left over from a larger count are not submitted.
        OkGo.<BaseBean>post("https://api.purchase.example/offer/make")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("product_name", edProductName.getText().toString())
                .params("product_cnt", edProductNum.getText().toString())
                .params("product_unit", edProductUnit.getText().toString())
                .params("order_time", orderTime)
                .params("address", edGetAddress.getText().toString())
                .params("product_desc", edDesc.getText().toString())
                .params("is_free_shipping", islogic)//是否包邮 1-否 0-是
                .params("is_tax", isTax)//是否含税 1-包含 0-不含
                .params("invoice_type", typePiao)//发票类型 1-普票 0-专票
                .params("offer_type", typeReport)//报价类型 1-可见 2-密封
                .params("offer_times", reportCount)//报价次数 1-一次 2-前两次 3-三次
                .params("offer_show", reportShow)//报价展示 1-全程可见 2-结束可见
                .params("one_deadline", reportTime1)//第一次报价时间
                .params("two_deadline", reportCount > 1 ? reportTime2 : 0)//第二次报价截至时间
                .params("three_deadline", reportCount > 2 ? reportTime3 : 0) //第三次报价截至时间
                .params("attachment", fileUpload)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean result = response.body();
                        // Code 0 means success: the server message is shown, a refresh event
                        // string goes out over EventBus, and the page closes; any other code shows
                        // the server's message.
                        if (result.getCode() == 0) {
                            XToastUtils.success(result.getErrmsg());
                            EventBus.getDefault().post("PAGE_BUY_REFRESH");
                            popToBack();
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // Shows the HTTP status code, or a connection error text when there is no
                        // raw response.
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }
}
