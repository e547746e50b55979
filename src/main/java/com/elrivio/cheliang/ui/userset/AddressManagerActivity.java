/*
 * Lists the user's addresses and lets them pick, delete, set as default, edit or add one. initData
 * requests the list, and the list observer hands it to the adapter. Every change reported through
 * result data triggers another fetch. Tapping a row returns that AddressBean to the caller under
 * "addressBean". Edit and add open AddAddressActivity with request code 200, and a RESULT_OK reply
 * also reloads the list.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.AddressBean;
import com.elrivio.cheliang.ui.userset.adapter.AddressAdapter;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;
import com.elrivio.cheliang.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressManagerActivity extends BaseVMActivity<PersonalViewModel> {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;

    /**
     * Replaced by the view model's list on each load; row clicks read from it by position.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    private AddressAdapter adapter;

    @Override
    public void initData() {
        viewModel.getUserAddress(getUserInfo().getUserId());
    }

    @Override
    public void initView() {
        viewModel = new PersonalViewModel();
        initTitleBar();
        mRvAddress.setLayoutManager(new LinearLayoutManager(this));
        mRvAddress.setHasFixedSize(true);
        mRvAddress.setNestedScrollingEnabled(false);
        adapter = new AddressAdapter(R.layout.item_address, addressList);
        mRvAddress.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Guards against indexing into an empty list.
            if (addressList.size() <= 0) {
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("addressBean", addressList.get(position));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        });

        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_delete:
                    // Deletes by record id; the refreshed list arrives through the result
                    // observer.
                    viewModel.deleteAddress(adapter.getItem(position).getUserAddressId());
                    break;
                case R.id.tv_default:

                    // A row that is already the default is ignored, so no request is sent.
                    if (adapter.getData().get(position).isDefault() == 1)
                        return;

                    // Only the user, the flag and the record id are sent, through the same
                    // updateUserAddress call used for full edits.
                    HashMap<String, String> defaultMap = new HashMap<>();
                    defaultMap.put("userId", String.valueOf(getUserInfo().getUserId()));
                    defaultMap.put("isDefault", "1");
                    defaultMap.put("userAddressId", String.valueOf(adapter.getData().get(position).getUserAddressId()));
                    Logger.error("设置默认地址参数" + defaultMap.toString());
                    viewModel.updateUserAddress(defaultMap);
                    break;
                case R.id.tv_edit:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("adrData", adapter.getItem(position));
                    // The bean is passed under "adrData", the key AddAddressActivity reads to
                    // enter edit mode.
                    openActivityWithBundleForResult(AddAddressActivity.class, bundle, 200);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit both use request code 200, so either one refreshes the list; a cancelled
        // screen leaves it unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                viewModel.getUserAddress(getUserInfo().getUserId());
            }
        }
    }

    @OnClick({R.id.btn_add})
    void onViewClick() {
        openActivityForResult(AddAddressActivity.class, 200);
    }

    private void initTitleBar() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
    public void initObservers() {
        super.initObservers();
        // Three observers cover the list, the result of each change and plain messages.
        viewModel.getAddressList().observe(this, data -> {
            onAddressesLoaded(data);
        });

        viewModel.getResultData().observe(this, result -> {
            onAddressChanged(result);
        });

        viewModel.getToastMessage().observe(this, msg -> {
            showMessage(msg);
        });
    }

    private void onAddressesLoaded(List<AddressBean> data) {
        // The field is reassigned so the row click handler indexes the newest data.
        addressList = data;
        adapter.setNewData(data);
    }

    private void onAddressChanged(Object result) {
        // Shows the server reply, then fetches the whole list again instead of patching a single
        // row.
        showToast(result.toString());
        viewModel.getUserAddress(getUserInfo().getUserId());
    }

    private void showMessage(Object message) {
        showToast(message.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_manager;
    }
}
