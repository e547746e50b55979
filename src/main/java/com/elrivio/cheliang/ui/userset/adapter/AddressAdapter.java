package com.elrivio.cheliang.ui.userset.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        // Every comma in the address is removed and the detail address is appended with no
        // separator, so "A,B,C" plus "D" shows as "ABCD".
        helper.setText(R.id.tv_receiver, item.getReceiver())
                .setText(R.id.tv_mobile, PhoneUtil.maskMobile(item.getMobile()))
                .setText(R.id.tv_address, item.getAddress().replaceAll(",", "") + item.getDetailAddress());
        // Clicks on edit, delete and default are delivered to the adapter's item-child click
        // listener set by the host.
        helper.addOnClickListener(R.id.tv_edit, R.id.tv_delete, R.id.tv_default);
        // Checked only when isDefault() is exactly 1.
        helper.setChecked(R.id.tv_default, item.isDefault() == 1);
    }
}
