/*
 * Drives a three-level province, city and area picker inside a given root view, using one
 * TabLayout of three tabs and one RecyclerView whose adapter is swapped per level. The level field
 * ties it together: getData fetches the list for the current level over Retrofit, onItemClick
 * records the clicked index and item, advances the level and fetches the next list, and
 * updateTabLayoutSelector relabels, shows and selects tabs to match. Tapping a tab sets the level
 * back to that tab's position and redisplays the cached list. Picking an area at level 2 hands the
 * three chosen beans to the AreaSelectListener, if one is set.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.bean.AreaBean;
import com.elrivio.cheliang.bean.CityBean;
import com.elrivio.cheliang.bean.ProvinceBean;
import com.elrivio.cheliang.bean.ResponseData;
import com.elrivio.cheliang.http.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description：区域选择器
 */
public class AreaPicker implements OnItemClickListener {

    private Context context;
    private View rootView;
    private TabLayout tabLayout;
    private RecyclerView areaRecycler;


    private BaseQuickAdapter<ProvinceBean,BaseViewHolder> provinceAdapter;
    private BaseQuickAdapter<CityBean,BaseViewHolder> cityAdapter;
    private BaseQuickAdapter<AreaBean,BaseViewHolder> areaAdapter;

    private AreaSelectListener listener;

    /**
     * 选择的省市区
     */
    private ProvinceBean selectedProvince;
    private CityBean selectedCity;
    private AreaBean selectedArea;

    private View provinceTabView;
    private View cityTabView;
    private View areaTabView;

    private int level = 0;//默认级别为第0级，即显示省级列表


    /**
     * item位置
     */
    private int selectedProvinceIndex = -1;
    /**
     * -1 means nothing chosen at that level. selectedCityIndex also gates the area tab in
     * onTabSelected, and is reset to -1 when the user returns to the province tab.
     */
    private int selectedCityIndex = -1;
    private int selectedAreaIndex = -1;

    /**
     * 省市区数据bean
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    /**
     * Each list is replaced, not filled, when a response arrives, so the adapters get the new list
     * through setNewData rather than through the reference passed at construction.
     */
    private List<CityBean> cities = new ArrayList<>();
    private List<AreaBean> areas = new ArrayList<>();


    /**
     * Order matters: initUi must run first so the recycler and tabs exist, and getData must run
     * after initAdapter because its province response installs provinceAdapter. While initUi runs
     * the adapters are still null, which does no harm only because the tab handler touches them
     * solely when a selection index is not -1.
     */
    public AreaPicker(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initUi();
        initAdapter();
        getData();
    }

    /**
     * Loads the list for the current level. Level 1 reads provinces at selectedProvinceIndex and
     * level 2 reads cities at selectedCityIndex before sending, so those indexes must be valid
     * positions. On failure the call is cancelled; a city or area failure shows the previous tab's
     * adapter and list. A null body still switches the adapter but leaves that adapter's old data.
     */
    private void getData() {
        switch (level) {
            case 0://显示省级列表
                //获取省级数据
                RetrofitHelper.INSTANCE.getService().getProvinces().enqueue(new Callback<ResponseData<List<ProvinceBean>>>() {
                    @Override
                    public void onFailure(Call<ResponseData<List<ProvinceBean>>> call, Throwable throwable) {
                        call.cancel();
                    }

                    @Override
                    public void onResponse(Call<ResponseData<List<ProvinceBean>>> call, Response<ResponseData<List<ProvinceBean>>> response) {
                        ResponseData<List<ProvinceBean>> data = response.body();
                        areaRecycler.setAdapter(provinceAdapter);
                        if (data!=null){
                            provinces = data.getData();
                            provinceAdapter.setNewData(provinces);
                        }
                    }
                });
                break;
                case 1:
                //获取市级数据
                RetrofitHelper.INSTANCE.getService().getCitys(provinces.get(selectedProvinceIndex).getCode()).enqueue(new Callback<ResponseData<List<CityBean>>>() {
                    @Override
                    public void onFailure(Call<ResponseData<List<CityBean>>> call, Throwable throwable) {
                        call.cancel();
                        tabLayout.getTabAt(0).select();
                    }

                    @Override
                    public void onResponse(Call<ResponseData<List<CityBean>>> call, Response<ResponseData<List<CityBean>>> response) {
                        ResponseData<List<CityBean>> data = response.body();
                        areaRecycler.setAdapter(cityAdapter);
                        if (data!=null){
                            cities = data.getData();
                            cityAdapter.setNewData(cities);
                        }
                    }
                });

                    break;
            case 2:
                //获取县级数据
                RetrofitHelper.INSTANCE.getService().getAreas(cities.get(selectedCityIndex).getCode()).enqueue(new Callback<ResponseData<List<AreaBean>>>() {
                    @Override
                    public void onFailure(Call<ResponseData<List<AreaBean>>> call, Throwable throwable) {
                        call.cancel();
                        tabLayout.getTabAt(1).select();
                    }

                    @Override
                    public void onResponse(Call<ResponseData<List<AreaBean>>> call, Response<ResponseData<List<AreaBean>>> response) {
                        ResponseData<List<AreaBean>> data = response.body();
                        call.cancel();
                        areaRecycler.setAdapter(areaAdapter);
                        if (data!=null){
                            areas = data.getData();
                            areaAdapter.setNewData(areas);
                        }
                    }
                });
                break;
        }
    }

    /**
     * All three adapters bind the same row layout and share this class as click listener;
     * onItemClick decides which list was clicked from level, not from the adapter argument, so
     * level must match the adapter on screen.
     */
    private void initAdapter() {
        provinceAdapter = new BaseQuickAdapter<ProvinceBean, BaseViewHolder>(R.layout.item_area,provinces) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ProvinceBean item) {
                baseViewHolder.setText(R.id.tv_area,item.getName());
                // The highlight is worked out only when a row is bound: setting
                // selectedProvinceIndex alone does not restyle rows already shown; it takes effect
                // when the list is set again, as when the province tab is reopened.
                if (selectedProvinceIndex==baseViewHolder.getAdapterPosition()){
                    baseViewHolder.getView(R.id.tv_area).setSelected(true);
                }else {
                    baseViewHolder.getView(R.id.tv_area).setSelected(false);
                }
            }
        };

        cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_area,cities) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CityBean item) {
                baseViewHolder.setText(R.id.tv_area, item.getName());
                if (selectedCityIndex == baseViewHolder.getAdapterPosition()) {
                    baseViewHolder.getView(R.id.tv_area).setSelected(true);
                } else {
                    baseViewHolder.getView(R.id.tv_area).setSelected(false);
                }
            }
        };

        areaAdapter = new BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_area,areas) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, AreaBean item) {
                baseViewHolder.setText(R.id.tv_area, item.getName());
                if (selectedAreaIndex == baseViewHolder.getAdapterPosition()) {
                    baseViewHolder.getView(R.id.tv_area).setSelected(true);
                } else {
                    baseViewHolder.getView(R.id.tv_area).setSelected(false);
                }
            }
        };
        provinceAdapter.setOnItemClickListener(this);
        cityAdapter.setOnItemClickListener(this);
        areaAdapter.setOnItemClickListener(this);
    }

    private void initUi() {
        tabLayout = rootView.findViewById(R.id.tab);
        areaRecycler = rootView.findViewById(R.id.rv_area);
        areaRecycler.setLayoutManager(new LinearLayoutManager(context));
        areaRecycler.setHasFixedSize(true);
        // Selecting a tab, by tap or by select() in code, makes its position the level and, if
        // that level already has a choice behind it, shows its cached list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                level = tab.getPosition();
                switch (tab.getPosition()){
                    case 0:
                        // With no province chosen yet, as at start-up, this does nothing, which
                        // keeps the still-null adapters untouched.
                        if (selectedProvinceIndex!=-1){
                            areaRecycler.setAdapter(provinceAdapter);
                            provinceAdapter.setNewData(provinces);
                            // Going back to provinces clears tab 0's label and the city choice and
                            // hides the later tabs, so the user restarts from the province;
                            // selectedProvinceIndex is kept, so the last province stays
                            // highlighted.
                            tabLayout.getTabAt(0).setText("请选择");
                            //若点击的是默认选项卡，则同时不显示其他两个选项卡中的内容
                            selectedCityIndex = -1;
                            provinceTabView.setVisibility(View.VISIBLE);
                            cityTabView.setVisibility(View.GONE);
                            areaTabView.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (selectedCityIndex != -1) {
                            areaRecycler.setAdapter(cityAdapter);
                            cityAdapter.setNewData(cities);
                            tabLayout.getTabAt(1).setText("请选择");
                        }
                        break;
                    case 2:
                        // The area tab checks the city index because areas are only fetched after
                        // a city is picked.
                        if (selectedCityIndex != -1) {
                            areaRecycler.setAdapter(areaAdapter);
                            areaAdapter.setNewData(areas);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        TabLayout.Tab provinceTab = tabLayout.newTab().setText("请选择");
        TabLayout.Tab cityTab = tabLayout.newTab().setText("请选择");
        TabLayout.Tab areaTab = tabLayout.newTab().setText("请选择");
        tabLayout.addTab(provinceTab);
        tabLayout.addTab(cityTab);
        tabLayout.addTab(areaTab);

        //TabView需要在TabLayout中调用addTab()方法后才可以被初始化
        provinceTabView = provinceTab.view;
        cityTabView = cityTab.view;
        areaTabView = areaTab.view;

        // At this point level is 0 and no province is chosen, so this hides the city and area tabs
        // and selects tab 0.
        updateTabLayoutSelector();
    }

    /**
     * 当选择了地区后，更新Tab选择器
     */
    private void updateTabLayoutSelector() {
        // Relabels and shows tabs for the current level and selects that level's tab; the select()
        // call runs onTabSelected again, which sets level to the same value. Cases 1 and 2 read
        // provinces and cities at the stored indexes, so those must be valid.
        switch (level){
            case 0:
                if (selectedProvinceIndex!=-1){
                    cityTabView.setVisibility(View.VISIBLE);
                    tabLayout.getTabAt(0).setText(provinces.get(selectedProvinceIndex).getName());
                }else {
                    cityTabView.setVisibility(View.GONE);
                    areaTabView.setVisibility(View.GONE);
                }
                tabLayout.getTabAt(0).select();
                break;
            case 1:
                provinceTabView.setVisibility(View.VISIBLE);
                cityTabView.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(0).setText(provinces.get(selectedProvinceIndex).getName());
                if (selectedCityIndex!=-1){
                    tabLayout.getTabAt(1).setText(cities.get(selectedCityIndex).getName());
                }else {
                    tabLayout.getTabAt(1).setText("请选择");
                }
                // Coming from the province list, selectedCityIndex is normally -1 here, so
                // onTabSelected leaves the recycler alone and the city list appears when getData's
                // response swaps in cityAdapter.
                tabLayout.getTabAt(1).select();
                break;
            case 2:
                provinceTabView.setVisibility(View.VISIBLE);
                cityTabView.setVisibility(View.VISIBLE);
                areaTabView.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(0).setText(provinces.get(selectedProvinceIndex).getName());
                tabLayout.getTabAt(1).setText(cities.get(selectedCityIndex).getName());
                tabLayout.getTabAt(2).select();
                break;
        }
    }

    /**
     * 区域点击回调
     * @param position 区域数据的位置
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Example: tapping the third province (position 2) sets selectedProvinceIndex to 2, labels
        // tab 0 with that province's name, selects tab 1 still labelled 请选择, and requests cities
        // with provinces.get(2).getCode().
        switch (level){
            case 0:
                //显示市级列表
                selectedProvinceIndex = position;
                selectedProvince = provinces.get(position);
                level = 1;
                updateTabLayoutSelector();
                getData();
                break;
            case 1:
                //显示县级列表
                selectedCityIndex = position;
                selectedCity = cities.get(position);
                level = 2;
                // getData is sent before the tab switch; selecting tab 2 then shows areaAdapter
                // with the previous areas until the new response replaces them.
                getData();
                updateTabLayoutSelector();
                break;
            case 2:
                //选择的县级列表不显示列表了，回调结果
                selectedAreaIndex = position;
                selectedArea = areas.get(position);
                //回调结果
                callbackSelectedResult();
                break;

        }
    }

    /**
     * Without a listener the selection is dropped silently.
     */
    private void callbackSelectedResult() {
        if (listener!=null){
            listener.onAreaSelected(selectedProvince,selectedCity,selectedArea);
        }
    }

    /**
     * Receives the three chosen beans in order; city and area are the items clicked at levels 1
     * and 2.
     */
    public interface AreaSelectListener{
        void onAreaSelected(ProvinceBean province, CityBean city, AreaBean area);
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

}
