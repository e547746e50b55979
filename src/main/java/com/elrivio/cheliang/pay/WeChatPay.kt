/*
 * Sends WeChat payment requests through one lazily created WeChatPay and relays the results to a
 * PayCallback. getInstance builds the instance with double-checked locking, and building it also
 * creates and registers the IWXAPI. pay keeps the callback and sends a PayReq. handleResult is
 * called afterwards with the SDK's error code and notifies that callback.
 */
package com.elrivio.cheliang.pay

import com.elrivio.cheliang.CheLiangApp
import com.elrivio.cheliang.bean.DataMap
import com.elrivio.cheliang.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class WeChatPay private constructor() {
    companion object WeChatPayFactory {
        @Volatile
        private var instance: WeChatPay? = null

        fun getInstance(): WeChatPay {
            // The @Volatile field and the second check inside the lock keep two threads from each
            // building an instance.
            if (null == instance) {
                synchronized(WeChatPay::class) {
                    if (null == instance) {
                        instance = WeChatPay()
                    }
                }
            }
            return instance!!
        }
    }

    private var callback: PayCallback? = null
    private var errorCode = 2

    private var api: IWXAPI? = WXAPIFactory.createWXAPI(CheLiangApp.CONTEXT, "YOUR_WX_APP_ID")

    init {
        api!!.registerApp("YOUR_WX_APP_ID")
    }

    private fun isWXAppInstalled(): Boolean {
        if (api!!.isWXAppInstalled) {
            return true
        }
        return false
    }

    private fun sendPayRequest(data: DataMap) {
        // Without the WeChat app installed nothing is sent: a toast is shown and the callback is
        // not invoked here.
        if (!isWXAppInstalled()) {
            ToastUtils.show("未安装微信客户端")
            return
        }
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        req.sign = data.sign
        api!!.sendReq(req)
    }

    open fun pay(mParams: DataMap, callback: PayCallback?) {
        this.callback = callback
        sendPayRequest(mParams)
    }

    fun handleResult(errorCode: Int) {
        val back = callback ?: return
        // Codes other than these three produce no callback at all, and ERR_COMM reports
        // onError(2).
        when (errorCode) {
            BaseResp.ErrCode.ERR_OK -> {// 成功
                back.onSuccess()
            }
            BaseResp.ErrCode.ERR_COMM -> {// 一般错误
                back.onError(this.errorCode)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {// 取消
                back.onCancel()
            }
        }
    }
}
