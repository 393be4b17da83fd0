/*
 * Lets the user pick several cities from an indexed list and a hot-city grid header, and sends the
 * choice back when it is confirmed. The choice is kept as one comma-separated string. initData
 * reads the starting selection and a caller tag from the fragment arguments. initViews wires the
 * indexed list and then requests the city list. Each server entry is split into one row per city,
 * and entries lettered "#" feed the hot grid instead. Both the grid and the list toggle cities in
 * the shared selectCity string, and the title-bar action trims stray commas, posts a SelectCity
 * event on EventBus and closes the page.
 */
package com.bravonor.project.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.adapter.ContactAdapter;
import com.bravonor.project.bean.CityBean;
import com.bravonor.project.bean.SelectCity;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.citypicker.CYBChangeCityGridViewAdapter;
import com.bravonor.project.widget.citypicker.Utils.QGridView;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;

@Page(name = "city_select")
public class CitySelectFragment extends BaseFragment {

    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;

    private ContactAdapter mAdapter;

    private BannerHeaderAdapter mBannerHeaderAdapter;

    /**
     * Flat rows for the indexed list, one per city. The list adapter is handed this same list
     * through setDatas, so it is filled in place and then notified.
     */
    List<CityBean.DataDTO> citys = new ArrayList<>();

    /**
     * Selected city names joined by commas, usually ending in a comma, e.g. "A,B,". Both the hot
     * grid and the indexed list change it, and it is trimmed only on confirm.
     */
    private String selectCity = "";

    /**
     * Caller tag read from the arguments and returned unchanged in the result event.
     */
    private int pageFrom = 0;

    /**
     * Hot city names, taken from entries whose letter is "#". The header grid reads this list.
     */
    private List<String>  hotList=new ArrayList<>();

    /**
     * Header section under the "热" index that holds the hot-city grid. It is given one placeholder
     * entry, so exactly one header row is bound.
     */
    class BannerHeaderAdapter extends IndexableHeaderAdapter {
        private static final int TYPE = 1;

        public BannerHeaderAdapter(String index, String title, List datas) {
            super(index, title, datas);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object entity) {
            VH vh = (VH) holder;

            // A new grid adapter is built on each bind and seeded with the current selection, so
            // hot cities chosen earlier show as selected.
            cybChangeCityGridViewAdapter = new CYBChangeCityGridViewAdapter(
                    self, hotList,selectCity);
            vh.head_home_change_city_gridview
                    .setAdapter(cybChangeCityGridViewAdapter);

            vh.head_home_change_city_gridview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            String city = hotList.get(position);

                            // A city that is already selected is removed by rebuilding the string
                            // from the other names, each followed by a comma, e.g. "A,B," minus A
                            // gives "B,". split drops the trailing empty piece, so the final comma
                            // never yields an empty name.
                            if (Arrays.asList(selectCity.split(",")).contains(city)) {
                                List<String> strings = Arrays.asList(selectCity.split(","));
                                String temp = "";
                                for (int i = 0; i < strings.size(); i++) {
                                    if (!strings.get(i).equals(city)) {
                                        temp = temp + strings.get(i) + ",";
                                    }
                                }
                                selectCity = temp;
                            } else {

                                // Before adding, a comma is appended if the string does not
                                // already end with one, so "A" plus B becomes "A,B," rather than
                                // "AB,".
                                if (!TextUtils.isEmpty(selectCity)) {

                                    if (!selectCity.substring(selectCity.length() - 1, selectCity.length()).equals(",")) {
                                        selectCity = selectCity + ",";
                                    }
                                }

                                selectCity = selectCity + city + ",";
                            }

                            // Hands the new string to the grid adapter so its selected cells
                            // redraw.
                            cybChangeCityGridViewAdapter.updateSelectCity(selectCity);

                        }
                    });

            vh.item_header_city_dw.setVisibility(View.GONE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(self).inflate(R.layout.item_city_header, parent, false);
            return new VH(view);
        }

        @Override
        public int getItemViewType() {
            return TYPE;
        }

        private class VH extends RecyclerView.ViewHolder {
            GridView head_home_change_city_gridview;

            TextView item_header_city_dw;

            public VH(View itemView) {
                super(itemView);
                // The grid is looked up as the layout's QGridView and stored under the GridView
                // type.
                head_home_change_city_gridview = (QGridView) itemView.findViewById(R.id.item_header_city_gridview);
                item_header_city_dw = itemView.findViewById(R.id.item_header_city_dw);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_select;
    }

    private void addHotView() {
        // Each call adds one header. Nothing is added when the response held no hot cities.
        if (hotList.size() > 0) {
            //添加热门城市头部
            List<String> headerList = new ArrayList<>();
            // Empty placeholder, so the header adapter has one item to bind. The grid itself reads
            // hotList.
            headerList.add("");

            mBannerHeaderAdapter = new BannerHeaderAdapter("热", null, headerList);
            indexableLayout.addHeaderAdapter(mBannerHeaderAdapter);
        }
    }


    private CYBChangeCityGridViewAdapter cybChangeCityGridViewAdapter;//切换城市适配器

    private void getData() {


        PostRequest<CityBean> request = OkGo.<CityBean>post("https://api.app.example/area/get_city_list")
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new JsonCallback<CityBean>(self, true) {
            @Override
            public void onSuccess(Response<CityBean> response) {
                CityBean cityBean = response.body();
                // Code 0 means success. Any other code shows the server's errmsg as an error
                // toast.
                if (cityBean.getCode() == 0) {

                    citys.clear();
                    List<CityBean.DataDTO> list = cityBean.getData();

                    for(int i=0;i<list.size();i++){


                        CityBean.DataDTO dataDTO=list.get(i);

                        // One server entry packs several cities under a single letter, e.g. letter
                        // "B" with "X,Y" becomes two rows, X and Y, both under B.
                        String[] cityStrs = dataDTO.getCity().split(",");

                        for(String str:cityStrs){


                            if("#".equals(dataDTO.getLetter())){

                                hotList.add(str);

                            }else{

                                CityBean.DataDTO dto  = new CityBean.DataDTO();

                                dto.setLetter(dataDTO.getLetter());
                                dto.setCity(str);

                                citys.add(dto);

                            }


                        }

                    }

                    // The header is added only after parsing, because addHotView checks whether
                    // hotList is filled. The list is then notified because citys was changed in
                    // place.
                    addHotView();

                    mAdapter.notifyDataSetChanged();
                } else {
                    XToastUtils.error(response.body().getErrmsg());
                }

            }

            @Override
            public void onError(Response<CityBean> response) {
                // Shows the HTTP status code, or a connection-error text when there is no raw
                // response at all.
                XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
            }


        });

    }


    @Override
    protected void initViews() {

        indexableLayout.setLayoutManager(new LinearLayoutManager(self));

        // The list adapter is seeded with selectCity, which initData sets from the arguments.
        mAdapter = new ContactAdapter(self,selectCity);
        indexableLayout.setAdapter(mAdapter);
        indexableLayout.setOverlayStyle_Center();
        mAdapter.setDatas(citys);
        // MODE_NONE keeps rows in the order they were added, which is the server's order, instead
        // of sorting them.
        indexableLayout.setCompareMode(IndexableLayout.MODE_NONE); // 排序比较模式
        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityBean.DataDTO>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityBean.DataDTO entity) {

                // Same toggle rules as the hot grid: remove the city if it is present, otherwise
                // append it with a trailing comma.
                if (Arrays.asList(selectCity.split(",")).contains(entity.getCity())) {
                    List<String> strings = Arrays.asList(selectCity.split(","));
                    String temp = "";
                    for (int i = 0; i < strings.size(); i++) {
                        if (!strings.get(i).equals(entity.getCity())) {
                            temp = temp + strings.get(i) + ",";
                        }
                    }
                    selectCity = temp;
                } else {

                    if (!TextUtils.isEmpty(selectCity)) {

                        if (!selectCity.substring(selectCity.length() - 1, selectCity.length()).equals(",")) {
                            selectCity = selectCity + ",";
                        }
                    }
                    selectCity = selectCity + entity.getCity() + ",";

                }

                mAdapter.updateSelectCity(selectCity);

            }

        });

        //进行数据填充
        getData();
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {

                // For the result, one trailing comma is removed and then one leading comma, e.g.
                // ",A,B," becomes "A,B". An empty selection stays empty.
                if (selectCity.length() > 0) {
                    if (selectCity.substring(selectCity.length() - 1, selectCity.length()).equals(",")) {
                        selectCity = selectCity.substring(0, selectCity.length() - 1);
                    }
                }

                if (selectCity.length() > 0) {
                    if (selectCity.substring(0, 1).equals(",")) {
                        selectCity = selectCity.substring(1, selectCity.length());
                    }
                }

                SelectCity vSelectCity = new SelectCity();
                vSelectCity.setPageFrom(pageFrom);
                vSelectCity.setCityName(selectCity);

                // Posted on the default EventBus for SelectCity subscribers, carrying pageFrom
                // back unchanged.
                EventBus.getDefault().post(vSelectCity);
                popToBack();
            }
        });
        return titleBar;
    }

    @Override
    protected void initData() {
        super.initData();
        title = "地区选择";

        // The arguments must hold a Serializable SelectCity under "citys". Its cityName becomes
        // the starting selection and its pageFrom is echoed back.
        SelectCity selectCity = (SelectCity) getArguments().getSerializable("citys");
        this.selectCity = selectCity.getCityName();
        this.pageFrom = selectCity.getPageFrom();


    }

}
