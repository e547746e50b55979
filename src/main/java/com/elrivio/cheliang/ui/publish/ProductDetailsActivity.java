/*
 * Lets the user pick attribute values for one commodity category and returns them as an activity
 * result. The category id from the launch extras and the selected tab's attribute type make up the
 * query sent through the view model. The observed reply fills a list whose header row holds the
 * car model, which arrives as a Bundle over EventBus. Each pick is kept in detailBeanMap, keyed by
 * adapter position with the header at 0. The right title-bar action returns all picks together
 * with the attribute type, and switching tabs discards them.
 */
package com.elrivio.cheliang.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.ChildAttribute;
import com.elrivio.cheliang.bean.CommidityAttributeBean;
import com.elrivio.cheliang.bean.CommidityAttributeDetail;
import com.elrivio.cheliang.bean.CommidityAttributeDetailBean;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.DividerItemDecoration;
import com.elrivio.cheliang.util.widght.view.AttributeCenterPopup;
import com.elrivio.cheliang.util.widght.view.CommonCenterPopup;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailsActivity extends BaseVMActivity<PublisViewModel> {

    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.tab_detail)
    TabLayout tab_detail;
    @BindView(R.id.rv_detail)
    RecyclerView rv_detail;

    /**
     * Read from the launch extras in initData, sent as the "id" query value and forwarded to the
     * car model screen. It stays null when the activity starts without extras.
     */
    private String commodityCategoryId;
    /**
     * Each loaded reply replaces this list. The row click handlers read this field when clicked,
     * so they always index into whichever list is current.
     */
    private List<CommidityAttributeDetail> attributeDetails = new ArrayList<>();
    BaseQuickAdapter<CommidityAttributeDetail, BaseViewHolder> detailAdapter;
    int attributeType = 0; //默认0：原厂，1：非原厂
    private List<CommidityAttributeDetailBean> selectedDetailBeans = new ArrayList<>();
    private boolean submitted = false;
    /**
     * Picks by adapter layout position: 0 is the car model header, and item i of attributeDetails
     * is at i + 1. A later pick for the same row overwrites the earlier one, so each row
     * contributes at most one bean.
     */
    private HashMap<Integer,CommidityAttributeDetailBean> detailBeanMap = new HashMap<>();
    /**
     * The header row's text view. It is set in addHeaderView and is null until initAdapter has
     * run.
     */
    SuperTextView carModelView;

    private void initTabs() {
        // The first tab is selected before the listener is attached, so no callback fires for it.
        // The initial load for type 0 comes from initData instead.
        tab_detail.addTab(tab_detail.newTab().setText("原厂"), true);
        tab_detail.addTab(tab_detail.newTab().setText("非原厂"));
        tab_detail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs reloads the attributes of the other type. Picks of the old type,
                // car model included, are dropped: the result carries only one commodityType.
                attributeDetails.clear();
                detailAdapter.notifyDataSetChanged();
                detailBeanMap.clear();
                carModelView.setRightText("");
                // The tab position doubles as the attribute type: position 1 gives attributeType
                // 1, which requestAttributes sends as "1".
                attributeType = tab.getPosition();
                requestAttributes();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    private void openCarModels(View v){
        Bundle bundle = new Bundle();
        // Passes the current type as tabIndex along with the category id. This screen receives a
        // car model only through the Bundle event handled in onCarModelPicked.
        bundle.putInt("tabIndex",attributeType);
        bundle.putString("commodityCategoryId",commodityCategoryId);
        openActivityWithBundle(CarModelsActivity.class, bundle);
    }
    private void onAttributesLoaded(CommidityAttributeBean attributesBean){

           // Earlier picks in detailBeanMap are left untouched here and stay keyed by their
           // positions.
           attributeDetails = attributesBean.getCommidityAttributeDetail();
           detailAdapter.setNewData(attributeDetails);
    }
    private void onRequestError(Object error){
        dismissLoading();
        // An Integer error is treated as an expired login and a String as a message to show. Any
        // other type only hides the loading indicator.
        if (error instanceof Integer) {
            showToast("登录过期，请重新登录");
            navigateToLogin();
        } else if (error instanceof String) {
            showToast(error.toString());
        }
    }

    private void requestAttributes(){
        // Example: category "5" on the non-original tab sends id=5 and attributeType=1.
        Map<String, String> map = new HashMap<>();
        map.put("id", commodityCategoryId);
        map.put("attributeType", String.valueOf(attributeType));
        viewModel.queryCategoryAttribute(map);
    }
    private void initAdapter(){

        // The adapter starts on the field's current list. Each row uses the shared attribute
        // layout, with the attribute name on the left and the current pick on the right.
        detailAdapter = new BaseQuickAdapter<CommidityAttributeDetail, BaseViewHolder>(R.layout.item_commidity_attribute, attributeDetails) {
            @Override
            protected void convert(BaseViewHolder helper, CommidityAttributeDetail item) {
                final  SuperTextView superTextView = helper.getView(R.id.stv_attr);
                superTextView.setLeftText(item.getAttributeName());
                // A reused row shows this row's pick, not the one of the row or tab it showed before.
                CommidityAttributeDetailBean picked = detailBeanMap.get(helper.getLayoutPosition());
                // Manual entries show their typed text and list picks show their option name. For
                // example, a bean with inputContext "12" shows "12", since manual beans carry no
                // attributeName.
                superTextView.setRightText(picked == null ? "" : picked.getInputContext() != null ? picked.getInputContext() : picked.getAttributeName());
                superTextView.setOnSuperTextClickListener(textView -> {
                    // the header view occupies position 0, so items are offset by one
                    final List<ChildAttribute> childAttributes = attributeDetails.get(helper.getLayoutPosition() -1).getChildAttribute();
                    // An isManualInput of 0 means choosing from the child attributes. Any other
                    // value opens a free-text popup.
                    if(attributeDetails.get(helper.getLayoutPosition()-1).isManualInput()==0){
                        // Option labels keep the order of childAttributes, so the position the
                        // bottom list reports indexes straight back into it for the ids.
                        String[] children = new String[childAttributes.size()];
                        for (int i=0;i<childAttributes.size();i++){
                            children[i] = childAttributes.get(i).getAttributeName();
                        }
                        XPopup.Builder builder = new XPopup.Builder(mContext);
                        builder.autoDismiss(Boolean.TRUE);
                        builder.asBottomList("",children, (position, text) -> {
                            superTextView.setRightText(text);
                            CommidityAttributeDetailBean bean = new CommidityAttributeDetailBean();
                            bean.setParentAttributeName(item.getAttributeName());
                            bean.setAttributeType(attributeType);
                            bean.setIsAuditType(0);
                            bean.setParentAttributeId(childAttributes.get(position).getParentId());
                            bean.setAttributeName(text);
                            bean.setCategoryAttributeId(childAttributes.get(position).getId());
                            // List picks set isCarBrand to the current type, while the header pick
                            // always uses 1.
                            bean.setIsCarBrand(attributeType);
                            // Keyed by the layout position at selection time, which is the same
                            // key convert reads back for this row.
                            detailBeanMap.put(helper.getLayoutPosition(), bean);
                        }).show();
                    }else{
                        AttributeCenterPopup attributeCenterPopup = new AttributeCenterPopup(mContext);
                        attributeCenterPopup.setDialogTitle(item.getAttributeName());
                        attributeCenterPopup.setOnConfirmListener(text -> {
                            superTextView.setRightText(text);
                            toggleSoftInput(attributeCenterPopup);
                            CommidityAttributeDetailBean bean = new CommidityAttributeDetailBean();
                            bean.setParentAttributeName(item.getAttributeName());
                            bean.setAttributeType(attributeType);
                            bean.setIsAuditType(0);
                            // Typed values have no child option, so the row's own id serves as the
                            // parent and no categoryAttributeId is set.
                            bean.setParentAttributeId(item.getId());
                            bean.setInputContext(text);
                            detailBeanMap.put(helper.getLayoutPosition(), bean);
                        });
                        XPopup.Builder builder = new XPopup.Builder(mContext);
                        // Back presses and outside taps do not close the entry popup.
                        builder.dismissOnBackPressed(Boolean.FALSE);
                        builder.dismissOnTouchOutside(Boolean.FALSE);
                        builder.asCustom(attributeCenterPopup);
                        attributeCenterPopup.show();

                    }
                });
            }
        };
        // This has to follow adapter creation, because the header attaches to detailAdapter. The
        // header is what shifts item positions by one.
        addHeaderView();
        rv_detail.setAdapter(detailAdapter);
    }
    private void initTitleBar(){
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Leaving without a returned result asks for confirmation first. The submitted
                // flag is set only by onRightClick.
                if (!submitted) {
                    showExitConfirm();
                    return;
                } else {
                    finish();
                }
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                submitted = true;
                Intent intent = new Intent();
                intent.putExtra("commodityType", attributeType);
                selectedDetailBeans.clear();
                // HashMap values come out in no guaranteed order, so the returned list need not
                // follow row order. The list is empty if nothing was picked.
                selectedDetailBeans.addAll(detailBeanMap.values());
                // The cast holds because the field is an ArrayList, which is Serializable.
                intent.putExtra("commidityAttributeDetail", (Serializable) selectedDetailBeans);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }
    /**
     * 显示退出确认弹窗
     */
    private void showExitConfirm() {
        final CommonCenterPopup commonCenterPopup = new CommonCenterPopup(mContext);
        commonCenterPopup.setUIView("温馨提示", "未做保存，是否放弃本次操作？");
        // Any way the popup is dismissed ends the activity, because finish is its dismiss
        // listener.
        commonCenterPopup.setOnDismissListener(this::finish);
        XPopup.Builder builder = new XPopup.Builder(mContext);
        builder.dismissOnBackPressed(Boolean.FALSE);
        builder.dismissOnTouchOutside(Boolean.FALSE);
        builder.asCustom(commonCenterPopup);
        commonCenterPopup.show();
    }
    private void addHeaderView(){

       // Inflated from the row layout so the car model header looks like an attribute row.
       View headerView =  LayoutInflater.from(mContext).inflate(R.layout.item_commidity_attribute,null);
       carModelView = headerView.findViewById(R.id.stv_attr);
       carModelView.setLeftText("适用车型");
       headerView.setOnClickListener(v -> openCarModels(v));
        detailAdapter.addHeaderView(headerView);

    }
    /**
     * Receives, on the main thread, any Bundle posted to the default EventBus while this activity
     * is registered, which is from initView until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarModelPicked(Bundle bundle) {
        if (null != bundle) {
            // Shows the parent and model names joined by a space; for example, "X" and "Y" give "X
            // Y".
            carModelView.setRightText(bundle.getString("parentAttributeName")+" "+bundle.getString("attributeName"));
            CommidityAttributeDetailBean bean = new CommidityAttributeDetailBean();
            bean.setAttributeName(bundle.getString("attributeName"));
            bean.setParentAttributeName(bundle.getString("parentAttributeName"));
            bean.setAttributeType(attributeType);
            bean.setIsAuditType(0);
            // Both ids arrive as strings. parseInt throws NumberFormatException if either is
            // missing or not numeric, and by then the header text has already changed.
            bean.setParentAttributeId(Integer.parseInt(bundle.getString("parentAttributeId")));
            bean.setCategoryAttributeId(Integer.parseInt(bundle.getString("categoryAttributeId")));
            bean.setIsCarBrand(1);
            // Key 0 is the header's position, so a new car model replaces the previous one.
            detailBeanMap.put(0, bean);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested and the list stays empty.
        if (bundle!=null){
            commodityCategoryId = bundle.getString("commodityCategoryId");
            viewModel = new PublisViewModel();
            requestAttributes();
        }

    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        initTitleBar();
        initTabs();
        rv_detail.setLayoutManager(new LinearLayoutManager(this));
        rv_detail.addItemDecoration(new DividerItemDecoration(this, 1.0F, R.color.colorf7,true));
        initAdapter();
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void initObservers() {
        super.initObservers();
        // Both observers are tied to this activity's lifecycle, so replies that arrive after it is
        // destroyed are not delivered.
        viewModel.getCommodityAttribute().observe(this, attributeBean->onAttributesLoaded(attributeBean));
        viewModel.getErrorMessage().observe(this, error->onRequestError(error)
        );
    }
}
