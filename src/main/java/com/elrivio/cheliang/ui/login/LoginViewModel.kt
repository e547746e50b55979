/*
 * Runs phone-bind login, plain login and verification-code requests, each calling the repository
 * on Dispatchers.IO inside launch and passing the response to executeResponse with a success block
 * and a failure block. Successes fill userLiveData or verifyLiveData, while all three failure
 * paths share statusLiveData, whose observer must tell an Int code from a String message.
 */
package com.elrivio.cheliang.ui.login

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.base.BaseViewModel
import com.elrivio.cheliang.bean.User
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel : BaseViewModel() {
    val userLiveData = MutableLiveData<User>()
    val verifyLiveData = MutableLiveData<String>()
    // 用于接收通用错误状态码或消息
    val statusLiveData = MutableLiveData<Any?>()

    /**
     * Created on first use by any of the three calls, then reused.
     */
    private val repository by lazy { LoginRespository() }
    /**
     *  绑定手机号并登录
     */
    fun bindMobileLogin(params: Map<String, String>) {
        launch {
            // withContext returns to the launch context after the IO call, and the LiveData values
            // are set there.
            val response =
                withContext(Dispatchers.IO) { repository.bindMobileLogin(params) }
            executeResponse(response, {
                userLiveData.value = response.data
            }, {
                // Code 600 is posted as the Int itself so the observer can branch on it; any other
                // failure code, such as 500, posts msg instead.
                if (response.code == 600) {
                    statusLiveData.value = response.code
                } else {
                    statusLiveData.value = response.msg
                }
            })

        }
    }


    /**
     *  登录
     */
    fun login(params: Map<String, String>) {
        launch {
            val response =
                withContext(Dispatchers.IO) { repository.login(params) }
            executeResponse(response, {
                userLiveData.value = response.data
            }, {
                if (response.code == 600) {
                    statusLiveData.value = response.code
                } else {
                    statusLiveData.value = response.msg
                }
            })

        }
    }

    /**
     *  获取手机验证码
     */
    fun verify(mobile: String) {
        launch {
            val response =
                withContext(Dispatchers.IO) { repository.verify(mobile) }
            executeResponse(response, {
                verifyLiveData.value = response.data.toString()
            }, {
                if (response.code == 600) {
                    statusLiveData.value = response.code
                } else {
                    statusLiveData.value = response.msg
                }
            })

        }
    }
}
