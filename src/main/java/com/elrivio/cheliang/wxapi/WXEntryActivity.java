/*
 * Receives WeChat SDK callbacks for this app's authorization requests and forwards a successful
 * login code through EventBus. The activity has no layout. It hands its intent to the SDK in
 * onCreate and again in onNewIntent, and it finishes as soon as a response is handled.
 */
package com.elrivio.cheliang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrivio.cheliang.event.DataWrapper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a login or bind request. The code goes on EventBus to the wxLogin of
 * LoginActivity or PaymentMethodActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent matches the one just delivered when this
        // instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests that WeChat sends to the app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A denied or cancelled request carries no code, so nothing is posted.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new DataWrapper(((SendAuth.Resp) resp).code));
        }
        // Finishes after every response type, so the screen never lingers whether or not a code
        // was posted.
        finish();
    }
}
