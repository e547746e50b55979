/*
 * Binds each address record to a list row, showing receiver, formatted mobile and full address,
 * and sets the default toggle. The edit, delete and default views are registered as child-click
 * targets, so the hosting screen handles those taps through the adapter's child-click listener
 * rather than through row clicks.
 */
package com.elrivio.cheliang.ui.userset.adapter;

import android.widget.Checkable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.bean.AddressBean;
import com.elrivio.cheliang.util.PhoneUtil;

import java.util.List;

/**
 * @Description 地址adapter
 */
public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    public AddressAdapter(int layoutResId, List<AddressBean> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.tv_edit, R.id.tv_delete, R.id.tv_default);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        // Commas are stripped from the address before the detail part is appended, e.g. "A,B,C"
        // plus "No. 5" shows as "ABCNo. 5".
        helper.setText(R.id.tv_receiver, item.getReceiver())
                .setText(R.id.tv_mobile, PhoneUtil.formatMobile(item.getMobile()))
                .setText(R.id.tv_address, item.getAddress().replaceAll(",", "") + item.getDetailAddress());
        ((Checkable) helper.getView(R.id.tv_default)).setChecked(item.isDefault() == 1);
    }
}
