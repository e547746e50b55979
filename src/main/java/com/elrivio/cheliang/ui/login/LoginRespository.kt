/*
 * Wraps three login-related network calls: each suspend method passes one RetrofitHelper.service
 * call to the inherited request helper and returns the ResponseData it yields.
 */
package com.elrivio.cheliang.ui.login

import com.elrivio.cheliang.base.BaseRepository
import com.elrivio.cheliang.bean.ResponseData
import com.elrivio.cheliang.bean.User
import com.elrivio.cheliang.http.RetrofitHelper

class LoginRespository : BaseRepository() {
    suspend fun login(map: Map<String, String>): ResponseData<User> {
        return request{ RetrofitHelper.service.login(map) }
    }

    /**
     * The payload is typed Any, unlike the User that the two login calls return.
     */
    suspend fun verify(mobile: String): ResponseData<Any> {
        return request { RetrofitHelper.service.sendCarSms(mobile) }
    }

    suspend fun bindMobileLogin(map: Map<String, String>): ResponseData<User> {
        return request { RetrofitHelper.service.bindMobileLogin(map) }
    }
}
