/*
 * Shows a list of commodity categories from PublisViewModel and returns the tapped one to the
 * caller. initData creates the view model and requests the categories, and
 * onClassificationsLoaded, observed in initObservers, hands the list to the adapter. A tap puts
 * the category name and id into the result intent and finishes. Error messages become toasts, and
 * an Integer also leads to the login screen.
 */
package com.elrivio.cheliang.ui.publish;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.ClassificationListBean;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.util.DividerItemDecoration;
import com.elrivio.cheliang.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassificationActivity extends BaseVMActivity<PublisViewModel> {
    @BindView(R.id.Cliassification_list)
    RecyclerView mCliassification_list;
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    private List<ClassificationListBean> classifications = new ArrayList<>();
    private BaseQuickAdapter<ClassificationListBean, BaseViewHolder> classificationAdapter;

    /**
     * The loaded list replaces the field and goes to setNewData, so each delivery shows only the
     * latest categories instead of adding to them.
     */
    private void onClassificationsLoaded(List<ClassificationListBean> loaded) {
        Logger.error("获取分类-----");
        classifications = loaded;
        classificationAdapter.setNewData(classifications);
    }

    private void handleResultMessage(Object message) {
        // An Integer means login has expired and goes to the login screen after a toast; a String
        // is shown as it is; any other type is ignored.
        if (message instanceof Integer) {
            showToast("登录过期，请重新登录");
            navigateToLogin();
        } else if (message instanceof String) {
            showToast(message.toString());
        }
    }

    private void initRecyclerView() {
        mCliassification_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty classifications list, and each row shows only the
        // category name.
        classificationAdapter = new BaseQuickAdapter<ClassificationListBean, BaseViewHolder>(R.layout.item_classification, classifications) {
            @Override
            protected void convert(BaseViewHolder helper, ClassificationListBean item) {
                helper.setText(R.id.classification_tv, item.getCategoryName());
            }
        };
        mCliassification_list.setAdapter(classificationAdapter);
        mCliassification_list.addItemDecoration(new DividerItemDecoration(this,10.0F,R.color.colorWhite,true));
        classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("value", classificationAdapter.getData().get(position).getCategoryName());
                intent.putExtra("commodityCategoryId", classificationAdapter.getData().get(position).getCommodityCategoryId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initTitleBar() {

        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    @Override
    public void initData() {
        // viewModel is assigned only here and initObservers reads it, so this has to run before
        // the observers are registered.
        viewModel=new PublisViewModel();
        viewModel.getCommodityCategorys();
    }

    @Override
    public void initView() {
        initRecyclerView();
        initTitleBar();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getClassifications().observe(this, this::onClassificationsLoaded);
        viewModel.getErrorMessage().observe(this, this::handleResultMessage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chooseclassification;
    }
}
