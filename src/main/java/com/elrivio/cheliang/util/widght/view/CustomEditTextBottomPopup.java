/*
 * Bottom sheet where the user types a whole-number price and sees, as they type, the bank transfer
 * fee, the platform technical support fee, the deposit and the net amount. All of these are
 * computed from the rates in the MessageListBean passed to setCommodityRate. onShow() looks up the
 * views, prints the rates as percentages and installs the listeners, so the getters that read
 * views work only after the popup has been shown. The deposit computed by the text watcher is kept
 * in a field for getDeposit(). Pressing the keyboard's done action notifies the listener and
 * closes the popup.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.bean.MessageListBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Description: 完全自定义内容布局，内部可以包含一个EditText
 */
public class CustomEditTextBottomPopup extends BottomPopupView {

    private EditText priceInput;
    private TextView consignmentFeeView;
    private TextView technicalSupportView;
    private TextView chargeView;
    private TextView depositView;
    private TextView actualPriceView;
    private TextView symbolView;//-号
    private TextView bankTransferRateView;
    private TextView technicalRateView;
    private MessageListBean commodity;
    private String deposit;

    /**
     * Null until the watcher has handled a positive price; after that it holds the last computed
     * deposit, such as "30.00".
     */
    public String getDeposit() {
        return deposit;
    }

    public void setCommodityRate(MessageListBean commodity) {
        this.commodity = commodity;
    }

    /**
     * 将double格式化为指定小数位的String，不足小数位用0补全
     *
     * @param v 需要格式化的数字
     */
    private String formatPrice(double v) {
        // Zero returns the literal. Otherwise DecimalFormat pads to two decimals using its default
        // half-even rounding, so 1234.5 gives "1234.50".
        if (v == 0) {
            return "0.00";
        }
        DecimalFormat format = new DecimalFormat("####.00");
        return format.format(v);
    }

    /**
     * 转换成百分比
     */
    private String formatPercent(double v) {
        // Goes through the double's string form so BigDecimal keeps the short decimal, then
        // multiplies by 100 and rounds half-up to one place. For example, 0.006 gives "0.6" and
        // 0.0125 gives "1.3".
        return new BigDecimal(String.valueOf(v)).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }


    public interface OnEditDismissListener {
        void onDismiss();
    }

    /**
     * Notified only when the keyboard's done action closes the popup, not by any other dismiss
     * path in this class.
     */
    OnEditDismissListener dismissListener;

    public void setOnDisMissListen(OnEditDismissListener listener) {
        dismissListener = listener;
    }

    public CustomEditTextBottomPopup(Context context) {
        super(context);
    }

    public String getActualPrice() {
        // Reads the displayed net amount. It is empty until a positive price has been typed, and
        // it needs onShow() to have run.
        return actualPriceView.getText().toString();
    }

    public String getInputPrice() {
        // Re-parses the raw field, so "1000" gives "1000.00". Double.parseDouble throws
        // NumberFormatException when the field is empty.
        return formatPrice(Double.parseDouble(priceInput.getText().toString()));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

    }

    @Override
    protected void onShow() {
        super.onShow();
        priceInput = findViewById(R.id.input_price);
        consignmentFeeView = findViewById(R.id.input_Consignmentfee);
        TextView customsInspectionFeeView = findViewById(R.id.customs_inspection_fee);
        technicalSupportView = findViewById(R.id.Technical_support);
        chargeView = findViewById(R.id.tv_charge);
        depositView = findViewById(R.id.tv_deposit);
        actualPriceView = findViewById(R.id.Actualprice);
        symbolView = findViewById(R.id.Symbol);
        bankTransferRateView = findViewById(R.id.bankTransferTate);
        TextView commodityCheckRateView = findViewById(R.id.commodityCheckTrate);
        technicalRateView = findViewById(R.id.technicalSupportRate);
        // setCommodityRate must be called before onShow() runs, or commodity is null here.
        bankTransferRateView.setText(String.format("银行转账费(%s%%)", formatPercent(commodity.getBankTransferTate())));
        technicalRateView.setText(String.format("平台技术支持费(%s%%)", formatPercent(commodity.getTechnicalSupportRate())));

        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Shows the deposit rate as a percentage and the cap with two decimals; a rate of 0.05 and
        // a limit of 30 give "按出价的5.0%收取，上限¥30.00".
        chargeView.setText(String.format("按出价的%s%%收取，上限¥%s", formatPercent(commodity.getDepositRate()), new BigDecimal(decimalFormat.format(commodity.getDepositLimit())).toString()));

        priceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the done action; any other action returns false so the
                // editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    dismiss();
                    return true;
                } else {
                    return false;
                }

            }
        });
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    // Clearing the field blanks every computed value and hides the minus sign.
                    if (priceInput.getText().toString().length() == 0) {
                        consignmentFeeView.setText("");
                        technicalSupportView.setText("");
                        depositView.setText("");
                        actualPriceView.setText("");
                        symbolView.setVisibility(View.GONE);
                    } else {
                        // Only whole numbers parse. Text such as "12.5" throws, the catch below
                        // logs it, and the views keep their previous values. A price of zero also
                        // leaves them untouched.
                        int price = Integer.parseInt(charSequence.toString());
                        if (price > 0) {
                            symbolView.setVisibility(View.VISIBLE);
                            DecimalFormat decimalFormat = new DecimalFormat("#.00");
                            // With a price of 1000, a bank rate of 0.006 and a technical rate of
                            // 0.01, the fees show as -￥6.00 and -￥10.00.
                            consignmentFeeView.setText(String.format("-￥%s", new BigDecimal(formatPrice(price * commodity.getBankTransferTate()))));
                            technicalSupportView.setText(String.format("-￥%s", new BigDecimal(formatPrice(price * commodity.getTechnicalSupportRate()))));
                            //保证金
                            deposit = new BigDecimal(formatPrice(Math.min(price * commodity.getDepositRate(), commodity.getDepositLimit()))).toString();
                            depositView.setText(String.format("￥%s", deposit));
                            // The net amount subtracts both fees but not the deposit: 1000 - 6 -
                            // 10 = 984, shown as 984.00.
                            double actualPrice = price - price * commodity.getBankTransferTate() - price * commodity.getTechnicalSupportRate();
                            actualPriceView.setText(String.format("%s", new BigDecimal(decimalFormat.format(actualPrice))));
                        }

                    }
                } catch (Exception e) {
                    Log.e("x", "强制出错");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup;
    }
}
