/*
 * Shopping home tab: a category pager whose first page is a "推荐" entry with id "0", followed by
 * categories loaded from PublisViewModel, each page being a ShoppingListFragment. A second two-tab
 * pager of OriginalfactoryListFragment is shown only on the other pages, and its tabs reload their
 * attributes for each newly selected category. A search box, a filter panel toggled by a button,
 * and EventBus messages connect these parts. Searches and chosen filters go to the list fragment
 * at currentPosition. An Integer error from the view model leads to the login screen, and a String
 * error becomes a toast.
 */
package com.elrivio.cheliang.ui.shopping;

import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;
import com.elrivio.cheliang.base.BaseViewModelFragment;
import com.elrivio.cheliang.bean.ChildBean;
import com.elrivio.cheliang.bean.ClassificationListBean;
import com.elrivio.cheliang.bean.GroupBean;
import com.elrivio.cheliang.bean.SendBoolBean;
import com.elrivio.cheliang.ui.message.MessageListActivity;
import com.elrivio.cheliang.ui.publish.PublishgoodsActivity;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.userset.SettingActivity;
import com.elrivio.cheliang.util.AppUtils;
import com.elrivio.cheliang.util.Logger;
import com.elrivio.cheliang.util.ToastUtils;
import com.elrivio.cheliang.util.widght.tablayout.SlidingTabLayout;
import com.elrivio.cheliang.util.widght.tablayout.TabPagerAdapter;
import com.elrivio.cheliang.util.widght.view.CustomPageTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingFragment extends BaseViewModelFragment<PublisViewModel> {
    /**
     * Parallel to shoppingFragments and categories: index i in all three refers to the same
     * category.
     */
    private String[] categoryNames;
    /**
     * Tab titles for the second pager, in the same order as searchFragments.
     */
    private String[] searchTabNames;
    private TabPagerAdapter shoppingPagerAdapter;
    private TabPagerAdapter searchPagerAdapter;
    private List<Fragment> shoppingFragments;
    private List<Fragment> searchFragments;
    /**
     * Filled by onCategoriesLoaded; after a load, index 0 is always the "推荐" entry and later
     * indexes are the loaded categories in order.
     */
    private List<ClassificationListBean> categories = new ArrayList<>();

    @BindView(R.id.titlebar)
    TitleBar mTitlebar;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.input_search)
    EditText input_search;

    @BindView(R.id.shopping_tablayout_vp)
    ViewPager shopping_tablayout_vp;

    @BindView(R.id.search_tablayout_vp)
    ViewPager search_tablayout_vp;

    @BindView(R.id.search_tablayout)
    SlidingTabLayout search_tablayout;

    @BindView(R.id.screen_layout)
    LinearLayout mscreen_layout;

    @BindView(R.id.serch_content_layout)
    RelativeLayout serch_content_layout;


    @OnClick({R.id.click_search})
    void click_search() {
        // Toggles the filter panel between VISIBLE and GONE.
        mscreen_layout.setVisibility(mscreen_layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        if (mscreen_layout.getVisibility() == View.VISIBLE) {
            // Posts "0" when the panel has just opened and "1" when it has just closed; String
            // subscribers read the state from this value.
            EventBus.getDefault().post("0");
        } else {
            EventBus.getDefault().post("1");
        }
    }


    private void initSearchTabs() {
        // The tab order must match the fragments added below: "no" sits under the first title and
        // "yes" under the second.
        searchTabNames = new String[]{"非原厂车件", "原厂车件"};
        searchFragments = new ArrayList<>(searchTabNames.length);
        searchFragments.add(OriginalfactoryListFragment.newInstance("no", ""));
        searchFragments.add(OriginalfactoryListFragment.newInstance("yes", ""));
        // Both pagers build their adapters on the activity's fragment manager.
        searchPagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), searchTabNames, searchFragments);
        search_tablayout_vp.setAdapter(searchPagerAdapter);
        search_tablayout.setTextUnselectColor(ContextCompat.getColor(getActivity(), R.color.colora4));
        search_tablayout.setViewPager(search_tablayout_vp);
        search_tablayout.setTextsize(14f);

        search_tablayout_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void onCategoriesLoaded(List<ClassificationListBean> categories) {
        Logger.error("获取分类-----");
        // The extra entry is put first so that page 0 is its list and PageChangeListener hides the
        // search tabs there.
        ClassificationListBean recomend = new ClassificationListBean();
        recomend.setCategoryName("推荐");
        recomend.setCommodityCategoryId("0");
        this.categories.add(recomend);
        this.categories.addAll(categories);
        categoryNames = new String[this.categories.size()];
        shoppingFragments = new ArrayList<>(categoryNames.length);
        for (int i = 0; i < this.categories.size(); i++) {
            categoryNames[i] = this.categories.get(i).getCategoryName();
            // Loaded categories A with id 5 and B with id 7 give the names [推荐, A, B] and list
            // fragments for ids "0", "5" and "7".
            shoppingFragments.add(ShoppingListFragment.newInstance(this.categories.get(i).getCommodityCategoryId()));

        }
        // The pager is built only after categoryNames exists, because the navigator counts and
        // labels its tabs from that array.
        initShoppingPager();
    }

    private void handleResponse(Object obj) {
        if (obj instanceof Integer) {
            ToastUtils.show("登录过期，请重新登录");
            ((BaseActivity) getActivity()).navigateToLogin();
        } else if (obj instanceof String) {
            ToastUtils.show(obj.toString());
        }

    }

    /**
     * Index of the selected category page, set by PageChangeListener; search and filter events go
     * to the fragment at this index.
     */
    private int currentPosition = 0;

    private void initSearchInput() {
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    com.lxj.xpopup.util.KeyboardUtils.hideSoftInput(input_search);
                    handled = true;
                    //点击搜索进行发消息提醒页面刷新
                    GroupBean bean = new GroupBean();
                    bean.setSearchValue(input_search.getText().toString());
                    // The null check covers a search made before the categories have loaded. The
                    // text goes straight to the current page and also goes out as a GroupBean,
                    // which onSearchSubmitted here receives to close the panel.
                    if (shoppingFragments != null) ((ShoppingListFragment) shoppingFragments.get(currentPosition)).search(input_search.getText().toString());
                    EventBus.getDefault().post(bean);
                }
                return handled;
            }
        });
    }

    private void initTitleBar() {
        initSearchInput();
        mTitlebar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Left button opens messages, the title opens publishing, and the right button
                // opens settings.
                openActivity(MessageListActivity.class);
            }

            @Override
            public void onTitleClick(View v) {
                openActivity(PublishgoodsActivity.class);
            }

            @Override
            public void onRightClick(View v) {
                openActivity(SettingActivity.class);
            }
        });
        // The filter panel is hidden 100 ms after setup rather than at once.
        mscreen_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mscreen_layout.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void initShoppingPager() {
        // Gives the category pager the titles and fragments built in onCategoriesLoaded, in the
        // same order.
        shoppingPagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), categoryNames, shoppingFragments);
        shopping_tablayout_vp.setAdapter(shoppingPagerAdapter);
        /**
         * 初始化导航
         */
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getActivity());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                                       @Override
                                       public int getCount() {
                                           return categoryNames.length;
                                       }

                                       @Override
                                       public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                                           // No indicator view is returned, so the selected tab is
                                           // marked only by the title colours set below.
                                           return null;
                                       }

                                       @Override
                                       public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                                           CustomPageTitleView pagerTitleView = new CustomPageTitleView(context);
                                           pagerTitleView.setText(categoryNames[index]);
                                           pagerTitleView.setTextSize(17);
                                           pagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.colora4));
                                           pagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
                                           pagerTitleView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // Tapping a title moves the pager to that category.
                                                   shopping_tablayout_vp.setCurrentItem(index);

                                               }
                                           });
                                           return pagerTitleView;
                                       }
                                   }
        );
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip in step when the user swipes the pager.
        ViewPagerHelper.bind(magicIndicator, shopping_tablayout_vp);
        PageChangeListener pageChangeListener = new PageChangeListener();
        shopping_tablayout_vp.addOnPageChangeListener(pageChangeListener);
        // ViewPager does not report its initial page to a new listener, so page 0 is applied by
        // hand to hide the search tabs and load attributes.
        pageChangeListener.onPageSelected(0);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // The "推荐" page has no search tabs or search content, while every other page shows
            // them.
            if (position == 0) {
                search_tablayout_vp.setVisibility(View.GONE);
                search_tablayout.setVisibility(View.GONE);
                serch_content_layout.setVisibility(View.GONE);
            } else {
                search_tablayout_vp.setVisibility(View.VISIBLE);
                search_tablayout.setVisibility(View.VISIBLE);
                serch_content_layout.setVisibility(View.VISIBLE);
            }
            // Each page switch clears the search box and posts SendBoolBean(true) to subscribers.
            input_search.setText("");
            EventBus.getDefault().post(new SendBoolBean(true));
            // With both search tabs present, each tab reloads its attributes for the new category:
            // selecting page 2 uses the id of categories.get(2).
            if (searchFragments.size() > 1) {
                for (int j = 0; j < searchFragments.size(); j++) {
                    ((OriginalfactoryListFragment) searchFragments.get(j))
                            .loadAttributes(categories.get(position).getCommodityCategoryId());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public void initView() {
        // Asks for the categories; the list comes back through getClassifications, observed in
        // initListener.
        viewModel.getCommodityCategorys();
    }

    @Override
    public void initData() {
        // initTitleBar also attaches the search box listener through initSearchInput.
        initTitleBar();
        viewModel = new PublisViewModel();
        initSearchTabs();
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Categories go to onCategoriesLoaded, while errors go to handleResponse.
        viewModel.getClassifications().observe(this, obj -> onCategoriesLoaded(obj));
        viewModel.getErrorMessage().observe(this, obj -> handleResponse(obj));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initData, so this fragment stops getting events once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it changes views. It hides the panel and applies the
     * filter ids, formatted by AppUtils.listToString, and the commodity type to the current
     * category's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterChosen(ChildBean bean) {
        mscreen_layout.setVisibility(View.GONE);
        //过虑车型
        ((ShoppingListFragment) shoppingFragments.get(currentPosition))
                .setFilter(AppUtils.listToString(bean.getCheckId()),
                        AppUtils.listToString(bean.getOutCheckId()),
                        bean.getCommodityType());
    }

    /**
     * The GroupBean posted by the search box arrives here too, so every search also closes the
     * filter panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchSubmitted(GroupBean bean) {
        mscreen_layout.setVisibility(View.GONE);
    }
}
