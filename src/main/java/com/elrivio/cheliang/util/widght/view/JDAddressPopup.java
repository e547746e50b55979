/*
 * Shows a province, city and area picker in a bottom sheet. onCreate() builds an AreaPicker over
 * the inflated content view, binds the close icon, and routes each pick the picker reports through
 * notifyAddressSelected to the listener set with setOnAddressSelectedListener.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BottomPopupView;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.bean.AreaBean;
import com.elrivio.cheliang.bean.CityBean;
import com.elrivio.cheliang.bean.ProvinceBean;

public class JDAddressPopup extends BottomPopupView {


    private ImageView closeView;

    private AreaPicker addressPicker;

    /**
     * Package-private, so code in the same package can assign it directly instead of through the
     * setter.
     */
    JDAddressPopup.OnAddressSelectedListener listener;

    public JDAddressPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        closeView = findViewById(R.id.iv_colse);
        // The picker is built from getPopupContentView(), so it can only be made once the layout
        // from getImplLayoutId() is inflated, which is why it is created in onCreate().
        addressPicker = new AreaPicker(getContext(),getPopupContentView());
        closeView.setOnClickListener(this::onCloseClick);
        addressPicker.setListener((province, city, area) -> notifyAddressSelected(province,city,area));
    }

    @Override
    protected void onDismiss() {
        // This override does not call super.onDismiss(). It calls dismiss() instead, and the close icon also
        // routes through here.
        dismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.jd_address_picker;
    }

    private void onCloseClick(View view) {
        onDismiss();
    }

    private void notifyAddressSelected(ProvinceBean provinceBean, CityBean cityBean, AreaBean areaBean) {
        // With no listener set, a selection is dropped without any other effect.
        if (listener != null)
            listener.onAddressSelected(provinceBean,cityBean,areaBean);
    }

    public void setOnAddressSelectedListener(JDAddressPopup.OnAddressSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnAddressSelectedListener{
        void onAddressSelected(ProvinceBean provinceBean, CityBean cityBean, AreaBean areaBean );
    }
}
