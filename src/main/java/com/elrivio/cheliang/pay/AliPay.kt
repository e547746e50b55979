/*
 * Runs an Alipay payment through the SDK's PayTask on a worker thread and turns the returned
 * resultStatus into PayCallback calls. pay stores the callback and the task, doPay starts the
 * worker, and handler dispatches the result.
 */
package com.elrivio.cheliang.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

class AliPay {
    companion object AliPayFactory {
        fun create(): AliPay {
            return AliPay()
        }
    }

    private var callback: PayCallback? = null

    private var payTask: PayTask? = null

    private var errorCode = 1

    private var networkErrorCode = 2

    fun pay(activity: Activity, mParams: String, callback: PayCallback?) {
        // Overwrites any earlier callback, so a pending result goes to the latest listener.
        this.callback = callback
        this.payTask = PayTask(activity)
        doPay(mParams)
    }

    private fun doPay(mParams: String) = runBlocking {
        // payV2 blocks until the payment flow ends, so it runs on this started worker rather than
        // on the caller's thread.
        thread(true) {
            //启动一个线程
            // 调用支付接口，获取支付结果
            val result = payTask!!.payV2(mParams, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
    }

    val handler = Handler(Handler.Callback { message ->
        val msg = message.obj as HashMap<*, *>
        val resultStatus = msg["resultStatus"]
        // Example: "6002" gives onError(2), while a status not listed here, or a missing key read
        // as null, falls to else and gives onError(1).
        when (resultStatus) {
            "9000" -> {
                callback?.onSuccess()
            }
            "8000" -> {
                // resultStatus 为"8000"代表支付结果正在确认中，此处不做处理
            }
            "4000" -> {
                // 订单支付失败
                callback?.onError(errorCode)
            }
            "6001" -> {
                // 如果用户中途取消支付操作，会收到resultStatus 的值为"6001 "
                callback?.onCancel()
            }
            "6002" -> {
                // 如果网络连接出错，会收到resultStatus 的值为"6002"
                callback?.onError(networkErrorCode)
            }
            else -> {
                // 判断resultStatus 为非"9000"则代表支付失败
                callback?.onError(errorCode)
            }
        }
        false
    })
}
