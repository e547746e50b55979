/*
 * Lets the user enter a logistics tracking number for the payment record whose id comes in the
 * launching intent, and submits it through PersonalViewModel. saveNumber builds the request map
 * from payRecordId and the text field. The view model's result LiveData, observed in
 * initObservers, shows the reply as a toast and closes the screen.
 */
package com.elrivio.cheliang.ui.userset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseVMActivity;
import com.elrivio.cheliang.ui.userset.model.PersonalViewModel;
import com.elrivio.cheliang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ShipmentNumberActivity extends BaseVMActivity<PersonalViewModel> {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    @BindView(R.id.et_number)
    EditText numberEt;

    /**
     * Stays empty when the intent has no id extra, and the empty value is still sent.
     */
    private String payRecordId = "";

    /**
     * Shows any result object through its toString as a toast, then finishes.
     */
    private void showResult(Object result) {
        ToastUtils.show(result.toString());
        finish();
    }

    private void setupTitleBar() {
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
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")){
            payRecordId = bundle.getString("id");
        }
    }

    @Override
    public void initView() {
        setupTitleBar();
        // initObservers dereferences viewModel, so it depends on this assignment having run first.
        viewModel = new PersonalViewModel();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // The observation is tied to the lifecycle: results are delivered only while this activity
        // is at least started.
        viewModel.getResultData().observe(this, this::showResult);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shipment;
    }

    @OnClick(R.id.btn_save)
    void saveNumber(){
        // Blank input stops here with a prompt, and no request is made.
        if (TextUtils.isEmpty(numberEt.getText().toString())){
            showToast("请填写物流单号");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("payRecordId", payRecordId);
        params.put("logisticsCode", numberEt.getText().toString());
        viewModel.saveLogisticsCode(params);
    }
}
