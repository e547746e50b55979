/*
 * Lists category attributes as an expandable group list for one status taken from the fragment
 * arguments. loadAttributes asks PublisViewModel for a category's attributes, and the observer set
 * in initListener passes the result to updateAttributes. updateAttributes refills the attributes
 * list that the adapter renders. For any status other than "no" it also maps first letters to list
 * indexes for the side letter index; for "no" the index is hidden. The adapter's selection
 * callback stores a ChildBean. The search button stamps it with a commodity type and posts it on
 * the EventBus.
 */
package com.elrivio.cheliang.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;
import com.elrivio.cheliang.base.BaseViewModelFragment;
import com.elrivio.cheliang.bean.CategoryAttributesBean;
import com.elrivio.cheliang.bean.ChildBean;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.shopping.attribute.AttributeAdapter;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.LetterIndexBinder;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.view.LetterIndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 原厂/非原厂
 */
public class OriginalfactoryListFragment extends BaseViewModelFragment<PublisViewModel> {
    /**
     * Stays empty until initData reads STATUS. Any value other than "no" shows the original-part
     * list.
     */
    private String status = ""; //状态    yes, no
    //原厂件--字母
    @BindView(R.id.option_list)
    ExpandableListView option_list;
    @BindView(R.id.liv_letters)
    LetterIndexView letterIndexView;//侧边栏
    @BindView(R.id.tv_hint)
    TextView tv_hint;//字母提示

    /**
     * The same list instance is handed to the adapter. updateAttributes clears and refills it in
     * place, then notifies the adapter.
     */
    ArrayList<CategoryAttributesBean.NotOriginalAttributesBean> attributes = new ArrayList<>();

    private AttributeAdapter adapter;
    /**
     * Null until the first selection. search_btn posts nothing while it is null.
     */
    private ChildBean selectedChild;

    /**
     * status is stored as STATUS and categoryId as CommodityCategoryId.
     */
    public static OriginalfactoryListFragment newInstance(String status, String categoryId) {
        Bundle args = new Bundle();
        args.putString("STATUS", status);
        args.putString("CommodityCategoryId", categoryId);
        OriginalfactoryListFragment fragment = new OriginalfactoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_originalfactory;
    }

    @Override
    public void initViewModel() {
        viewModel = new PublisViewModel();
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            status = getArguments().getString("STATUS");
            String categoryId = getArguments().getString("CommodityCategoryId");
        }
        // The letter side bar is hidden only when status is exactly "no".
        if ("no".equals(status)) {
            letterIndexView.setVisibility(View.GONE);
        }
        adapter = new AttributeAdapter(getActivity(), attributes);
        option_list.setAdapter(adapter);
        option_list.setGroupIndicator(null);//remove the default indicator;
        adapter.setOnSelectListener(new AttributeAdapter.OnSelectListener() {
            @Override
            public void onSelected(List<String> childIds, List<String> groupIds) {
                // Each selection replaces selectedChild with the adapter's current child and group id
                // lists.
                selectedChild = new ChildBean(childIds, groupIds);
            }
        });

        letterIndexView.setOnTouchingLetterChangedListener(new LetterIndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Touching a letter shows that letter as a toast.
                ToastUtils.show(s);
            }

            @Override
            public void onTouchingEnded() {

            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        super.initListener();
        // Without a view model no observers are attached, so updateAttributes and handleError
        // never run.
        if (null == viewModel) return;
        ((PublisViewModel) viewModel).getCategoryAttributes().observe(this, it -> updateAttributes(it));
        ((PublisViewModel) viewModel).getErrorMessage().observe(this, it -> handleError(it));
    }

    private void updateAttributes(CategoryAttributesBean categoryAttributes) {
        Logger.error("获取分类属性接口-----");
        attributes.clear();
        // "no" loads the non-original attributes. Every other status loads the original attributes
        // and builds the letter index.
        if ("no".equals(status)) {
            attributes.addAll(categoryAttributes.getNotOriginalAttributes());
        } else {
            attributes.addAll(categoryAttributes.getOriginalAttributes());
            // Maps each first letter to the index of its first attribute. For example, names whose
            // letters are A, A, B at indexes 0, 1, 2 give {A=0, B=2}.
            Map<String, Integer> alphaIndexer = new HashMap<>();
            for (int i = 0; i < attributes.size(); i++) {
                // 当前首字母
                String currentStr = AppUtils.getFirstLetter(attributes.get(i).getAttributeName());
                // Only the first index of each letter is kept, so later attributes with the same
                // letter do not overwrite it.
                if (!alphaIndexer.containsKey(currentStr)) {
                    alphaIndexer.put(currentStr, i);
                }
            }
            // A new binder is created on each update, using the freshly built map.
            new LetterIndexBinder(option_list, letterIndexView, tv_hint, alphaIndexer);
        }
        // Tells the expandable list that the shared attributes list has changed.
        adapter.notifyDataSetChanged();
    }



    private void handleError(Object toastMessage) {
        if (toastMessage instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            ((BaseActivity) getActivity()).navigateToLogin();
        } else if (toastMessage instanceof String) {
            ToastUtils.show(toastMessage.toString());
        }

    }

    /**
     * The result arrives later through the getCategoryAttributes observer. If the view model is
     * null, this call does nothing.
     */
    public void loadAttributes(String categoryId) {
        if (null == viewModel) return;
        ((PublisViewModel) viewModel).getCategoryAttributes( categoryId);
    }

    /**
     * 选择零配件
     */
    @OnClick(R.id.search_btn)
    void search_btn() {
        // Collects, as strings, the ids of every checked child across all attribute groups.
        List<String> selectedX = new ArrayList<>();
        for (int i = 0; i < attributes.size(); i++) {//遍历大属性
            for (int j = 0; j < attributes.get(i).getChildren().size(); j++) {//遍历小属性
                if (attributes.get(i).getChildren().get(j).isCheck()) {//如果是被选中的
                    selectedX.add("" + attributes.get(i).getChildren().get(j).getCategoryAttributeId());//获得小属性id
                }
            }
        }
        // Nothing is posted until the adapter has reported a selection.
        if (selectedChild==null)return;
        // Only the exact string "yes" gives type 0. Every other status, including empty, gives 1.
        selectedChild.setCommodityType("yes".equals(status) ? "0" : "1");//商品种类 0原厂商品 1非原厂商品
        // Posts the same ChildBean instance that the last selection stored, so subscribers receive
        // the current selection.
        EventBus.getDefault().post(selectedChild);
    }
}
