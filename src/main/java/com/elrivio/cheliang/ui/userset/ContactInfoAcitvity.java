/*
 * Contact screen that turns the layout's phone and web texts into clickable links. initView passes
 * type 0 for the phone view and 2 for the web view. addClickableLink then styles everything after
 * the first three characters as a link. A tap either opens the dialer with a fixed number or opens
 * PlatformIntroActivity with a url and title in its bundle, while initView leaves the email view
 * as plain text.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.base.BaseActivity;
import com.elrivio.cheliang.ui.shopping.PlatformIntroActivity;

public class ContactInfoAcitvity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_web)
    TextView tvWeb;

    @Override
    public void initView() {
        initTitleBar();
        addClickableLink(0, tvPhone.getText().toString());
        addClickableLink(2, tvWeb.getText().toString());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_info;
    }

    @Override
    public void initData() {

    }

    /**
     * type picks both the tap action (0 dial, 2 web page, others nothing) and the view that
     * receives the text (0 phone, 1 email, anything else web).
     */
    private void addClickableLink(final int type, String totalStr) {


        SpannableString sb = new SpannableString(totalStr);
        // The span runs from index 3 to the end, so for "abcdef" only "def" is clickable. Text
        // shorter than three characters makes setSpan throw IndexOutOfBoundsException.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(type==0){
                    // ACTION_DIAL only fills in the dialer, so no call is placed and no call
                    // permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"01234567890"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }else if(type==2){
                    Bundle bundle=new Bundle();
                    bundle.putString("url", "http://www.company.example/");
                    bundle.putString("title", "示例公司");
                    // PlatformIntroActivity receives the page under "url" and its heading under
                    // "title".
                    openActivityWithBundle(PlatformIntroActivity.class,bundle);

                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Applies the app color and an underline each time the span is drawn, replacing
                // the default link look.
                ds.setColor(getResources().getColor(R.color.colorApp));

                ds.setUnderlineText(true);
            }
        }, 3, totalStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);




           if(type==0){
               tvPhone.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
               // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
               tvPhone.setMovementMethod(LinkMovementMethod.getInstance());
               tvPhone.setText(sb);
           }else if(type==1){
               tvEmail.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
               tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
               tvEmail.setText(sb);
           }else{
               tvWeb.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
               tvWeb.setMovementMethod(LinkMovementMethod.getInstance());
               tvWeb.setText(sb);
           }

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

}
