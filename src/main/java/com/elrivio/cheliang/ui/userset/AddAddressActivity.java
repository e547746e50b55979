/*
 * Lets the user create a new shipping address or edit an existing one, then submits it through
 * PersonalViewModel. When the launching intent carries extras, initData prefills the fields from
 * the "adrData" AddressBean and keeps its region codes. Otherwise the screen starts empty and
 * address stays null, which later selects add instead of update. The region popup fills
 * provinceCode, cityCode, areaCode and areaText. The save button validates the input, builds a
 * string map and calls the view model, and the result observer toasts the reply and finishes with
 * RESULT_OK.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.bean.AddressBean;
import com.elrivio.cheliang.bean.AreaBean;
import com.elrivio.cheliang.bean.CityBean;
import com.elrivio.cheliang.bean.ProvinceBean;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;
import com.elrivio.cheliang.util.widght.view.JDAddressPopup;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

import java.util.HashMap;

public class AddAddressActivity extends BaseVMActivity<PersonalViewModel> {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.et_receiver_name)
    EditText etReceName;
    @BindView(R.id.et_receiver_address)
    EditText etReceAddr;
    @BindView(R.id.stv_area)
    SuperTextView stvArea;
    @BindView(R.id.et_receiver_mobile)
    EditText etReceMobile;

    /**
     * Sent unchanged as "isDefault": 0 for a new address, copied from the bean when editing;
     * nothing on this screen changes it.
     */
    private int isDefault = 0;
    /**
     * Comma-joined province, city and area names, sent as "address"; the on-screen row shows the
     * same names separated by spaces.
     */
    private StringBuilder areaText = new StringBuilder();
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    /**
     * Non-null only in edit mode; it decides between add and update and supplies userAddressId.
     */
    private AddressBean address;
    JDAddressPopup addressPopup;

    @Override
    public void initData() {
        // Any extras at all are taken as edit mode, and the following getters assume the "adrData"
        // entry and its text fields are present.
        if (getIntent().getExtras() != null) {
            address = (AddressBean) getIntent().getExtras().getSerializable("adrData");
            etReceName.setText(address.getReceiver());
            // Places the cursor at the end of each prefilled text.
            etReceName.setSelection(address.getReceiver().length());
            etReceMobile.setText(address.getMobile());
            etReceMobile.setSelection(address.getMobile().length());
            etReceAddr.setText(address.getDetailAddress());
            etReceAddr.setSelection(address.getDetailAddress().length());
            // The stored address is comma separated, so "A,B,C" is displayed as "A B C".
            stvArea.setCenterText(address.getAddress().replace(",", " "));
            // The codes and area text are kept so an edit can be saved without picking the area
            // again.
            areaText.append(address.getAddress());
            provinceCode = address.getProvinceCode();
            cityCode = address.getCityCode();
            areaCode = address.getAreaCode();
            isDefault = address.isDefault();
        }
    }


    @Override
    public void initView() {
        // viewModel is assigned here, and the save handler and observers below call it.
        viewModel = new PersonalViewModel();
        initTitleBar();
        stvArea.setLeftTextBold();
    }

    @OnClick({R.id.btn_save, R.id.stv_area})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // checkInput has already shown a toast for the failed field, so the save just
                // stops.
                if (!checkInput()){
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", String.valueOf(getUserInfo().getUserId()));
                // Name, mobile and detail are trimmed before sending, although checkInput tests
                // the untrimmed text.
                map.put("receiver", etReceName.getText().toString().trim());
                map.put("mobile", etReceMobile.getText().toString().trim());
                map.put("address", areaText.toString());
                map.put("detailAddress", etReceAddr.getText().toString().trim());
                map.put("isDefault", String.valueOf(isDefault));
                map.put("provinceCode", provinceCode);
                map.put("cityCode", cityCode);
                map.put("areaCode", areaCode);
                // A null address means the screen was opened without an existing bean, so a new
                // record is created.
                if (address == null)
                    viewModel.addUserAddress(map);
                else {
                    // Edit mode adds the record id so the update targets the existing address.
                    map.put("userAddressId", String.valueOf(address.getUserAddressId()));
                    viewModel.updateUserAddress(map);
                }
                break;
            case R.id.stv_area:
                // Toggles the soft keyboard relative to the mobile field before the region popup
                // opens over the form.
                toggleSoftInput(etReceMobile);
                showAddressPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, mobile, mobile length,
     * detail address, then region. A 10-character mobile fails the length check, while 11 or more
     * passes. The region check fails only when all three codes are empty.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(etReceName.getText().toString())) {
            showToast("请填写姓名");
            return false;
        }
        if (TextUtils.isEmpty(etReceMobile.getText().toString())) {
            showToast("请填写手机号");
            return false;
        }
        if (etReceMobile.getText().toString().length() < 11) {
            showToast("手机号码少于11位");
            return false;
        }
        if (TextUtils.isEmpty(etReceAddr.getText().toString())) {
            showToast("请填写详细地址");
            return false;
        }
        if (TextUtils.isEmpty(provinceCode)&&TextUtils.isEmpty(cityCode)&&TextUtils.isEmpty(areaCode)){
            showToast("请选择所在地区");
            return false;
        }
        return true;
    }

    /**
     * Closes the popup and overwrites all three codes from the picked beans.
     */
    private void onAreaPicked(ProvinceBean province, CityBean city, AreaBean area) {
        addressPopup.dismiss();
        provinceCode = province.getCode();
        cityCode = city.getCode();
        areaCode = area.getCode();
        // Clears the builder first, so a second pick replaces the earlier text instead of
        // appending to it.
        areaText.setLength(0);
        areaText.append(province.getName())
                .append(",")
                .append(city.getName())
                .append(",")
                .append(area.getName());
        stvArea.setCenterText(province.getName() + " " + city.getName() + " " + area.getName());
    }

    /**
     * Any result counts as a saved address; RESULT_OK lets AddressManagerActivity reload its list
     * for request code 200.
     */
    private void onSaveFinished(Object result) {
        showToast(result.toString());
        setResult(RESULT_OK, new Intent());
        finish();
    }


    private void initTitleBar() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // An open popup is dismissed before the activity finishes.
                if (addressPopup != null && addressPopup.isShow()) {
                    addressPopup.dismiss();
                }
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

    private void showAddressPopup() {
        // A new popup is built on every tap, and the field keeps the latest one so the title bar's
        // back action can dismiss it.
        addressPopup = new JDAddressPopup(mContext);
        XPopup.Builder builder = new XPopup.Builder(mContext);
        builder.atView(stvArea);
        // Back press and outside touches do not close the popup; only a completed pick or the
        // title bar's back action does.
        builder.dismissOnBackPressed(false);
        builder.dismissOnTouchOutside(false);
        builder.asCustom(addressPopup);
        addressPopup.show();
        // The listener is attached after show(); picking an area routes into onAreaPicked.
        addressPopup.setOnAddressSelectedListener((province, city, area) -> {

            onAreaPicked(province, city, area);
        });
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Each value from result data is handled as a finished save.
        viewModel.getResultData().observe(this, result -> {
            onSaveFinished(result);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_add;
    }
}
