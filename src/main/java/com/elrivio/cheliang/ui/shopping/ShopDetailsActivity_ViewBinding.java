/*
 * Fills the activity's view fields and attaches its click handlers, in the pattern of
 * ButterKnife's generated bindings. The constructor looks up each required view by id in the given
 * root, then attaches the buy, back and share views to the activity's methods through debouncing
 * listeners. unbind reverses this work. It nulls every bound field, removes the three listeners
 * and can run only once.
 */
package com.elrivio.cheliang.ui.shopping;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.elrivio.cheliang.R;

public class ShopDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private ShopDetailsActivity target;
    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    private View buyView;
    private View backView;
    private View shareView;

    public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another class, and
        // the quoted text names the field in that error.
        target.tv_shoptitle = Utils.findRequiredViewAsType(source, R.id.tv_shoptitle, "field 'tv_shoptitle'", TextView.class);
        target.banner_guide_content = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'banner_guide_content'", BGABanner.class);
        target.indicator_circle_line = Utils.findRequiredViewAsType(source, R.id.indicator_circle_line, "field 'indicator_circle_line'", ViewPagerIndicator.class);
        target.rv_shopdetails = Utils.findRequiredViewAsType(source, R.id.rv_shopdetails, "field 'rv_shopdetails'", RecyclerView.class);
        target.address_shop_details = Utils.findRequiredViewAsType(source, R.id.address_shop_details, "field 'address_shop_details'", TextView.class);
        target.shop_details_price = Utils.findRequiredViewAsType(source, R.id.shop_details_price, "field 'shop_details_price'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.additionalDescription = Utils.findRequiredViewAsType(source, R.id.additionalDescription, "field 'additionalDescription'", TextView.class);
        target.shop_details_tips = Utils.findRequiredViewAsType(source, R.id.shop_details_tips, "field 'shop_details_tips'", TextView.class);
        View view;
        // The quoted method name appears in the error if the buy view is absent.
        view = Utils.findRequiredView(source, R.id.buy, "method 'buy'");
        buyView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier
        // one is still being dispatched, so a double tap calls buy once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buy();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.iv_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'share'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
    }

    @Override
    public void unbind() {
        ShopDetailsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind call fails the check above.
        this.target = null;

        target.tv_shoptitle = null;
        target.banner_guide_content = null;
        target.indicator_circle_line = null;
        target.rv_shopdetails = null;
        target.address_shop_details = null;
        target.shop_details_price = null;
        target.description = null;
        target.additionalDescription = null;
        target.shop_details_tips = null;

        // Removing the listeners stops the views from calling into the unbound activity.
        buyView.setOnClickListener(null);
        buyView = null;
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
