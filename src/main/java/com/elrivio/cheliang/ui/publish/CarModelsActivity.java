/*
 * Lists the attributes of one commodity category in an expandable list with a letter index, and
 * reports the picked attribute over EventBus. initData reads commodityCategoryId from the extras
 * and asks PublisViewModel for that category's attributes. onAttributesLoaded refills the
 * attributes list in place, builds a letter-to-position map for the index and refreshes the
 * adapter. The list is refilled rather than replaced because it is the same list the adapter
 * received in initView. A selection posts a Bundle with the chosen group and child names and ids,
 * then closes the screen.
 */
package com.elrivio.cheliang.ui.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.CategoryAttributesBean;
import com.elrivio.cheliang.bean.ChildBean;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.shopping.attribute.AttributeAdapter;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.LetterIndexBinder;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.LetterIndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CarModelsActivity extends BaseVMActivity<PublisViewModel> {
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.option_list)
    ExpandableListView option_list;
    @BindView(R.id.liv_letters)
    LetterIndexView letterIndexView;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    private String categoryId = "";
    private AttributeAdapter attributeAdapter;
    private ChildBean selectedChild;
    ArrayList<CategoryAttributesBean.NotOriginalAttributesBean> attributes = new ArrayList<>();

    private void onAttributesLoaded(CategoryAttributesBean categoryAttributes) {
        attributes.clear();
        attributes.addAll(categoryAttributes.getOriginalAttributes());

        // Only the first position for each key from AppUtils.getFirstLetter is kept, so names
        // keyed A, A, B give {A=0, B=2}.
        Map<String, Integer> matchMap = new HashMap<>();
        for (int i = 0; i < attributes.size(); i++) {
            final String nameAlpha = AppUtils.getFirstLetter(attributes.get(i).getAttributeName());
            if (!matchMap.containsKey(nameAlpha)) {
                matchMap.put(nameAlpha, i);
            }
        }

        // A new LetterIndexBinder is built on every load from the list, the index view, the hint
        // text and this map.
        new LetterIndexBinder(
                option_list,
                letterIndexView,
                tv_hint,
                matchMap
        );

        attributeAdapter.notifyDataSetChanged();
    }

    /**
     * There is no refresh indicator to finish here; an Integer leads to the login screen after a
     * toast, and a String becomes a toast.
     */
    private void handleResultMessage(Object message) {
        if (message instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            navigateToLogin();
        } else if (message instanceof String) {
            ToastUtils.show(message.toString());
        }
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
        Bundle bundle = getIntent().getExtras();
        // Without extras the category id is not read and the view model is not created, so no
        // request is sent.
        if (bundle != null) {
            categoryId = bundle.getString("commodityCategoryId");
            bundle.getInt("tabIndex");
            viewModel = new PublisViewModel();
            viewModel.getCategoryAttributes(categoryId);
        }
    }

    @Override
    public void initView() {
        initTitleBar();
        attributeAdapter = new AttributeAdapter(mContext, attributes);
        option_list.setAdapter(attributeAdapter);
        option_list.setGroupIndicator(null);
        // Each value sent reads index 0 of the adapter's selected group and child names and of
        // ChildBean's getOutCheckId and getCheckId, so at least one selection must exist or get(0)
        // throws.
        attributeAdapter.setOnSelectListener(new AttributeAdapter.OnSelectListener() {
            @Override
            public void onSelected(List<String> groups, List<String> children) {
                selectedChild = new ChildBean(groups, children);
                // 存参
                Bundle bundle = new Bundle();
                bundle.putString("parentAttributeName", attributeAdapter.getSelectedGroupNames().get(0));
                bundle.putString("attributeName", attributeAdapter.getSelectedChildNames().get(0));
                bundle.putString("parentAttributeId", selectedChild.getOutCheckId().get(0));
                bundle.putString("categoryAttributeId", selectedChild.getCheckId().get(0));
                // The Bundle goes to the default EventBus instead of a result intent, so a
                // receiver must be subscribed for Bundle events to get it.
                EventBus.getDefault().post(bundle);
                finish();
            }
        });
        letterIndexView.setOnTouchingLetterChangedListener(new LetterIndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingEnded() {

            }

            @Override
            public void onTouchingLetterChanged(String sectionLetter) {
                ToastUtils.show(sectionLetter);
            }
        });
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getCategoryAttributes().observe(this, this::onAttributesLoaded);
        viewModel.getErrorMessage().observe(this, this::handleResultMessage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_model;
    }
}
